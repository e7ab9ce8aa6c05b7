// The stand-in server's actions of discovery and booking's first steps (see StandInServer): an
// activity's detail, its dates and prices, partners and Q&A; search; theme and news (subject)
// pages with their comments and likes; collecting; a user's status; the theme list of the filters.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.ActivityThemeDetailBean;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.QADao;
import com.acme.travelbox.bean.TravelsCommentDao;
import com.acme.travelbox.bean.request.ActivityQuestionRequest;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.bean.request.AddTravelsQARequest;
import com.acme.travelbox.bean.request.GetActivityDetailRequest;
import com.acme.travelbox.bean.request.GetActivityQARequest;
import com.acme.travelbox.bean.request.GetActivityThemeDetailRequest;
import com.acme.travelbox.bean.request.GetLikeListRequest;
import com.acme.travelbox.bean.request.GetPartnersRequest;
import com.acme.travelbox.bean.request.GetPriceRequest;
import com.acme.travelbox.bean.request.GetThemeListRequestForList;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.bean.request.GetUserStatusRequest;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.dao.AddTravelsLikeDao;
import com.acme.travelbox.dao.AdvanceSearchResultDao;
import com.acme.travelbox.dao.AgentDao;
import com.acme.travelbox.dao.LikeListDao;
import com.acme.travelbox.dao.PartnerInfosDao;
import com.acme.travelbox.dao.PriceDao;
import com.acme.travelbox.dao.ThemeDao;
import com.acme.travelbox.dao.UserStatusDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class FindActions {

    private FindActions() {
    }

    static void register(StandInServer server) {
        server.on("getactivitydetail", GetActivityDetailRequest.class, ActivityDetailBean.class, false, (request, store) -> {
            JsonObject activity = activity(store, request.getActivityId());
            JsonObject answer = activity.deepCopy();
            answer.addProperty("actibaseinfoid", activity.get("id").getAsString());
            answer.addProperty("iscollect", collected(store, request.getToken(), "0", request.getActivityId()) ? "1" : "0");
            answer.add("parterlist", partners(store, request.getActivityId()));
            JsonObject user = store.userOfTokenOrNull(request.getToken());
            boolean ordered = user != null && find2(store, "orders", "activityid", request.getActivityId(), "userid",
                    user.get("userid").getAsString()) != null;
            answer.addProperty("orderstatus", ordered ? "1" : "0");
            answer.addProperty("isjoin", ordered ? "1" : "0");
            answer.addProperty("pplboughtsum", String.valueOf(answer.getAsJsonArray("parterlist").size()));
            return answer;
        });
        // the dates an activity departs on, each with its trip; a date asked for must be one of them
        server.on("getpricebydeparttime", GetPriceRequest.class, PriceDao.class, false, (request, store) -> {
            JsonObject activity = activity(store, request.getActiId());
            JsonArray dates = new JsonArray();
            for (JsonObject trip : trips(store, activity)) {
                JsonObject row = new JsonObject();
                row.add("departtime", trip.get("departtime"));
                row.add("actiid", trip.get("id"));
                dates.add(row);
            }
            if (request.getDepartTime() != null && !request.getDepartTime().isEmpty()
                    && !String.valueOf(dates).contains("\"" + request.getDepartTime() + "\"")) {
                throw new StandInServer.Failure("该日期没有出行安排");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("actiid", activity.get("id").getAsString());
            answer.addProperty("price", activity.get("price").getAsString());
            answer.add("datelist", dates);
            JsonArray partners = partners(store, request.getActiId());
            answer.add("parterlist", partners);
            answer.addProperty("pplboughtsum", String.valueOf(partners.size()));
            return answer;
        });
        server.on("getpartners", GetPartnersRequest.class, PartnerInfosDao.class, false, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("parterlist", Store.page(partners(store, request.getActivityId()), request.getPageIndex(), request.getPageCount()));
            return answer;
        });
        // searchtype "2" is the Daren tab's club search (AgentSearchJob), answered as its club list
        server.on("searchproducts", SearchActivityRequest.class,
                request -> "2".equals(request.getSearchType()) ? AgentDao.class : AdvanceSearchResultDao.class, false, (request, store) -> {
            if ("2".equals(request.getSearchType())) {
                return SocialActions.searchClubs(store, request);
            }
            JsonArray found = new JsonArray();
            for (JsonElement element : StartActions.activities(store)) {
                if (matches(store, element.getAsJsonObject(), request)) {
                    found.add(element);
                }
            }
            JsonObject answer = StartActions.list(Store.page(found, request.getPageIndex(), request.getPageCount()));
            // the choices of the filter windows, from the stored activities and themes
            JsonArray cities = new JsonArray();
            JsonArray dates = new JsonArray();
            JsonArray prices = new JsonArray();
            JsonArray days = new JsonArray();
            for (JsonElement element : StartActions.activities(store)) {
                JsonObject activity = element.getAsJsonObject();
                if (!cities.contains(activity.get("departcity"))) {
                    cities.add(activity.get("departcity"));
                }
                prices.add(activity.get("price"));
                if (!days.contains(activity.get("days"))) {
                    days.add(activity.get("days"));
                }
                for (JsonObject trip : trips(store, activity)) {
                    if (!dates.contains(trip.get("departtime"))) {
                        dates.add(trip.get("departtime"));
                    }
                }
            }
            JsonObject region = new JsonObject();
            region.addProperty("province", "浙江");
            region.add("citylist", cities);
            JsonArray regions = new JsonArray();
            regions.add(region);
            answer.add("regionlist", regions);
            answer.add("departtimelist", dates);
            answer.add("pricelist", prices);
            answer.add("dayslist", days);
            JsonArray themes = new JsonArray();
            for (JsonElement theme : store.rows("themes")) {
                themes.add(theme.getAsJsonObject().get("themename"));
            }
            answer.add("subjectlist", themes);
            answer.add("tagnamelist", new JsonArray());
            return answer;
        });
        server.on("getThemeList", GetThemeListRequestForList.class, ThemeDao.class, false,
                (request, store) -> StartActions.list(store.rows("themes")));
        // a theme (by "id") or a news page (by "subjectid"), with the counts and the asking user's marks
        server.on("getsubjectdetail", GetActivityThemeDetailRequest.class, ActivityThemeDetailBean.class, false, (request, store) -> {
            String id = request.getSubjectid() != null ? request.getSubjectid() : request.getThemeId();
            JsonObject subject = store.find("subjects", "id", id);
            if (subject == null) {
                throw new StandInServer.Failure("专题不存在");
            }
            JsonObject answer = subject.deepCopy();
            JsonObject user = store.userOfTokenOrNull(request.getToken());
            String userId = user == null ? "" : user.get("userid").getAsString();
            answer.addProperty("iscollect", collected(store, request.getToken(), "1", id) ? "1" : "0");
            answer.addProperty("likecount", String.valueOf(rowsOf(store, "likes", "objectid", id).size()));
            answer.addProperty("islike", find2(store, "likes", "objectid", id, "userid", userId) != null ? "1" : "0");
            answer.addProperty("qacount", String.valueOf(rowsOf(store, "travelqa", "objectid", id).size()));
            answer.addProperty("sharecount", String.valueOf(rowsOf(store, "shares", "objid", id).size()));
            // a subject of no activity groups lists none
            if (!answer.has("actilist")) {
                answer.add("actilist", new JsonArray());
            }
            return answer;
        });
        server.on("gettravelqalist", GetTravelsCommentListRequest.class, TravelsCommentDao.class, false, (request, store) -> {
            JsonArray comments = new JsonArray();
            for (JsonElement element : rowsOf(store, "travelqa", "objectid", request.getTravelsId())) {
                // a reply (with a parent) shows in its comment's thread, not in the list
                JsonElement parent = element.getAsJsonObject().get("parentid");
                if (parent != null && !parent.isJsonNull() && !parent.getAsString().isEmpty()) {
                    continue;
                }
                JsonObject comment = withUser(store, element.getAsJsonObject());
                comment.addProperty("comment", comment.get("content").getAsString());
                int replies = 0;
                for (JsonElement reply : store.rows("travelqa")) {
                    JsonElement of = reply.getAsJsonObject().get("parentid");
                    replies += of != null && !of.isJsonNull() && of.getAsString().equals(comment.get("qaid").getAsString()) ? 1 : 0;
                }
                comment.addProperty("replycount", String.valueOf(replies));
                comments.add(comment);
            }
            JsonObject answer = StartActions.list(Store.page(comments, request.getPageIndex(), request.getPageCount()));
            answer.addProperty("commentcount", String.valueOf(comments.size()));
            return answer;
        });
        server.on("addtravelnoteqa", AddTravelsQARequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject comment = new JsonObject();
            comment.addProperty("qaid", "qa" + (store.rows("travelqa").size() + 1));
            comment.addProperty("objectid", request.getTravelsId());
            comment.addProperty("userid", user.get("userid").getAsString());
            comment.addProperty("parentid", request.getParentId());
            comment.addProperty("content", AccountActions.decoded(request.getQAContent()));
            comment.addProperty("date", now());
            store.rows("travelqa").add(comment);
            return new JsonObject();
        });
        server.on("getlikelist", GetLikeListRequest.class, LikeListDao.class, false, (request, store) -> {
            JsonArray likes = new JsonArray();
            for (JsonElement element : rowsOf(store, "likes", "objectid", request.getId())) {
                likes.add(withUser(store, element.getAsJsonObject()));
            }
            return StartActions.list(Store.page(likes, request.getPageIndex(), request.getPageCount()));
        });
        // type "2" takes the like back, any other likes; the answer's type is "0" when that was done
        // (the screens then count the like), "1" when there was nothing to do
        server.on("addtravellike", AddTravelsLikeRequest.class, AddTravelsLikeDao.class, true, (request, store) -> {
            String userId = store.userOfToken(request.getToken()).get("userid").getAsString();
            JsonObject like = find2(store, "likes", "objectid", request.getTravelsId(), "userid", userId);
            boolean done = false;
            if ("2".equals(request.getType())) {
                done = store.rows("likes").remove(like);
            } else if (like == null) {
                like = new JsonObject();
                like.addProperty("objectid", request.getTravelsId());
                like.addProperty("userid", userId);
                like.addProperty("date", now());
                store.rows("likes").add(like);
                done = true;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", done ? "0" : "1");
            return answer;
        });
        // iscollect "1" collects, "0" takes it back; type as SetCollectRequest says (0 activity, 1 theme, ...)
        server.on("setcollect_1_1", SetCollectRequest.class, BaseInfo.class, true, (request, store) -> {
            String userId = store.userOfToken(request.getToken()).get("userid").getAsString();
            JsonObject row = collection(store, userId, request.getType(), request.getId());
            if ("0".equals(request.getIsCollect())) {
                store.rows("collections").remove(row);
            } else if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", userId);
                row.addProperty("type", request.getType());
                row.addProperty("objectid", request.getId());
                store.rows("collections").add(row);
            }
            return new JsonObject();
        });
        // "userstatus" of the user row ("2": may not ask or publish), "0" when it has none
        server.on("getUserStatus", GetUserStatusRequest.class, UserStatusDao.class, false, (request, store) -> {
            JsonObject user = request.getUserId() != null ? store.find("users", "userid", request.getUserId())
                    : request.getAppId() != null ? store.find("users", "appid", request.getAppId())
                    : store.userByMobile(request.getMobile());
            JsonObject answer = new JsonObject();
            answer.addProperty("userstatus", user != null && user.has("userstatus") ? user.get("userstatus").getAsString() : "0");
            answer.addProperty("usermsg", user != null && user.has("usermsg") ? user.get("usermsg").getAsString() : "");
            return answer;
        });
        server.on("questionActivity", ActivityQuestionRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            activity(store, request.getActivityId());
            JsonObject qa = new JsonObject();
            qa.addProperty("id", "q" + (store.rows("activityqa").size() + 1));
            qa.addProperty("activityid", request.getActivityId());
            qa.addProperty("quserid", user.get("userid").getAsString());
            qa.addProperty("question", AccountActions.decoded(request.getQuestion()));
            qa.addProperty("qtime2now", "刚刚");
            store.rows("activityqa").add(qa);
            return new JsonObject();
        });
        server.on("getActivityQA", GetActivityQARequest.class, QADao.class, false, (request, store) -> {
            JsonArray qas = new JsonArray();
            List<JsonObject> rows = rowsOf(store, "activityqa", "activityid", request.getActivityId());
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject qa = rows.get(i).deepCopy();
                JsonObject asker = store.find("users", "userid", qa.get("quserid").getAsString());
                if (asker != null) {
                    qa.add("qusernickname", asker.get("nickname"));
                    qa.add("quserheaderpic", asker.get("headpicurl"));
                }
                qas.add(qa);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("actiqacunt", String.valueOf(qas.size()));
            answer.add("qas", Store.page(qas, request.getPageIndex(), request.getPageCount()));
            return answer;
        });
    }

    private static JsonObject activity(Store store, String id) {
        return store.get("activities", "id", id, "活动不存在");
    }

    /** The users with an order of the activity, one row a user, as the partner rows read them. */
    private static JsonArray partners(Store store, String activityId) {
        JsonArray partners = new JsonArray();
        for (JsonObject order : rowsOf(store, "orders", "activityid", activityId)) {
            JsonObject user = store.find("users", "userid", order.get("userid").getAsString());
            if (user != null && store.findIn(partners, "userid", order.get("userid").getAsString()) == null) {
                JsonObject partner = new JsonObject();
                partner.add("userid", user.get("userid"));
                partner.add("username", user.get("nickname"));
                partner.add("nickname", user.get("nickname"));
                partner.add("headpicurl", user.get("headpicurl"));
                partner.addProperty("expertid", SocialActions.expertId(user));
                partner.addProperty("ordernum", "1");
                partners.add(partner);
            }
        }
        return partners;
    }

    /** The row with the user's nickname, head picture and expert id added. */
    private static JsonObject withUser(Store store, JsonObject row) {
        JsonObject copy = row.deepCopy();
        JsonObject user = store.find("users", "userid", row.get("userid").getAsString());
        if (user != null) {
            copy.add("nickname", user.get("nickname"));
            copy.add("headpicurl", user.get("headpicurl"));
            copy.addProperty("expertid", SocialActions.expertId(user));
        }
        return copy;
    }

    private static JsonObject find2(Store store, String kind, String key, String value, String key2, String value2) {
        for (JsonObject row : rowsOf(store, kind, key, value)) {
            if (row.has(key2) && row.get(key2).getAsString().equals(value2)) {
                return row;
            }
        }
        return null;
    }

    static List<JsonObject> rowsOf(Store store, String kind, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.rows(kind)) {
            JsonElement field = element.getAsJsonObject().get(key);
            // a share without an object stores a null "objid"
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject collection(Store store, String userId, String type, String objectId) {
        for (JsonObject row : rowsOf(store, "collections", "userid", userId)) {
            if (row.get("type").getAsString().equals(type) && row.get("objectid").getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    private static boolean collected(Store store, String token, String type, String objectId) {
        JsonObject user = store.userOfTokenOrNull(token);
        return user != null && collection(store, user.get("userid").getAsString(), type, objectId) != null;
    }

    /** The search's filters: empty ones let every activity through. */
    private static boolean matches(Store store, JsonObject activity, SearchActivityRequest request) {
        return (contains(activity, "name", request.getKeyWord()) || contains(activity, "subtitle", request.getKeyWord()))
                && is(activity, "plateid", request.getPatplateId()) && is(activity, "themeid", request.getThemeId())
                && contains(activity, "tagname", request.getTagName()) && contains(activity, "departcity", request.getDepartCity())
                && inRanges(activity.get("price").getAsDouble(), request.getPriceRange())
                && inRanges(activity.get("days").getAsDouble(), request.getDays())
                && departsIn(trips(store, activity), request.getDepartTime());
    }

    private static boolean is(JsonObject row, String key, String value) {
        return value == null || value.isEmpty() || (row.has(key) && row.get(key).getAsString().equals(value));
    }

    private static boolean contains(JsonObject row, String key, String value) {
        return value == null || value.isEmpty() || (row.has(key) && row.get(key).getAsString().contains(value));
    }

    /** Ranges as the filters send them: "3" (exactly), "4-6", "7-up", "1000以下", "5000以上". */
    private static boolean inRanges(double value, List<String> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        for (String range : ranges) {
            String[] ends = range.replace("以下", "").replace("以上", "-up").replace("元", "").split("-");
            double low = range.endsWith("以下") ? 0 : Double.parseDouble(ends[0]);
            double high = range.endsWith("以下") ? Double.parseDouble(ends[0])
                    : ends.length == 1 ? low : "up".equals(ends[1]) ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
            if (value >= low && value <= high) {
                return true;
            }
        }
        return false;
    }

    /** Dates as the filters send them: a date ("2027-01-16"), or days from today ("0-6", "7-30", "31-up"). */
    private static boolean departsIn(List<JsonObject> trips, List<String> times) {
        if (times == null || times.isEmpty()) {
            return true;
        }
        for (JsonObject trip : trips) {
            String date = trip.get("departtime").getAsString();
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date.substring(0, 10)));
            for (String time : times) {
                boolean range = time.matches("\\d{1,3}-(\\d{1,3}|up)");
                if (range ? days >= 0 && inRanges(days, Collections.singletonList(time)) : date.contains(time)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The trips of an activity, one a date: its own row and the rows that name it as their "tripof". */
    static List<JsonObject> trips(Store store, JsonObject activity) {
        JsonElement base = activity.has("tripof") ? activity.get("tripof") : activity.get("id");
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement element : store.rows("activities")) {
            JsonObject trip = element.getAsJsonObject();
            if (base.equals(trip.get("id")) || base.equals(trip.get("tripof"))) {
                trips.add(trip);
            }
        }
        return trips;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
