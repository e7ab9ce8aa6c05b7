// The stand-in server's actions of the experts' own activities (see StandInServer): an activity's
// detail with its applicants, sign-up (an "ex" order), report, create and edit with their pictures,
// my created and my joined activities, and the sign-up list of a created one.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.CreateActivityRequestBean;
import com.acme.travelbox.bean.request.CreateDarenOrderRequest;
import com.acme.travelbox.bean.request.GetActivityStatisticRequest;
import com.acme.travelbox.bean.request.GetDarenActivityDetailRequest;
import com.acme.travelbox.bean.request.GetMyCreateActivityListRequest;
import com.acme.travelbox.bean.request.GetTravelListRequest;
import com.acme.travelbox.bean.request.JuBaoDarenActivityRequest;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.dao.ActivityStatisticDao;
import com.acme.travelbox.dao.CreateDarenActivityDao;
import com.acme.travelbox.dao.CreateDarenOrderDao;
import com.acme.travelbox.dao.DarenActivityDetailDao;
import com.acme.travelbox.dao.MyCreateActivityListDao;
import com.acme.travelbox.dao.TravelInfosDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ExpertActivityActions {

    private ExpertActivityActions() {
    }

    static void register(StandInServer server) {
        server.on("getexactivitydetail", GetDarenActivityDetailRequest.class, DarenActivityDetailDao.class, false,
                (request, store) -> {
                    JsonObject activity = activity(store, request.getActivityId());
                    JsonObject answer = activity.deepCopy();
                    JsonObject user = store.userOfTokenOrNull(request.getToken());
                    JsonArray partners = new JsonArray();
                    int applied = 0;
                    answer.addProperty("isapply", 0);
                    for (JsonObject order : applications(store, activity)) {
                        applied += order.get("count").getAsInt();
                        JsonObject applicant = store.find("users", "userid", order.get("userid").getAsString());
                        JsonObject partner = new JsonObject();
                        partner.addProperty("userid", applicant.get("userid").getAsString());
                        partner.addProperty("username", applicant.get("nickname").getAsString());
                        partner.addProperty("headpicurl", applicant.get("headpicurl").getAsString());
                        partner.addProperty("expertid", SocialActions.expertId(applicant));
                        partners.add(partner);
                        if (user != null && user.get("userid").equals(order.get("userid"))) {
                            answer.addProperty("isapply", 1);
                        }
                    }
                    answer.add("parterlist", partners);
                    answer.addProperty("leftpplsum", String.valueOf(left(activity, applied)));
                    return answer;
                });
        // a free activity's sign-up is done at once; a paid one is an unpaid order ("0")
        server.on("placeorder_ex", CreateDarenOrderRequest.class, CreateDarenOrderDao.class, true, (request, store) -> {
            JsonObject activity = activity(store, request.getActiid());
            JsonObject user = store.userOfToken(request.getToken());
            int count = Integer.parseInt(request.getCount());
            int applied = 0;
            for (JsonObject order : applications(store, activity)) {
                if (order.get("userid").equals(user.get("userid"))) {
                    throw new StandInServer.Failure("您已报名该活动");
                }
                applied += order.get("count").getAsInt();
            }
            if (count > left(activity, applied)) {
                throw new StandInServer.Failure("报名人数已满");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderid", "EX" + (1000 + store.rows("orders").size()));
            order.addProperty("type", "ex");
            order.addProperty("userid", user.get("userid").getAsString());
            order.addProperty("activityid", activity.get("id").getAsString());
            order.addProperty("count", count);
            order.addProperty("status", Float.parseFloat(activity.get("price").getAsString()) > 0 ? "0" : "1");
            order.addProperty("datetime", OrderActions.now());
            // the fields my orders (OrderActions) reads of an order
            order.addProperty("isseller", "0");
            order.addProperty("pricesum", new BigDecimal(activity.get("price").getAsString()).multiply(BigDecimal.valueOf(count)).toPlainString());
            order.addProperty("createtime", order.get("datetime").getAsString());
            order.addProperty("usecredit", false);
            order.add("linkmans", new JsonArray());
            store.rows("orders").add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderno", order.get("orderid").getAsString());
            answer.addProperty("hxgroupid", activity.get("hxgroupid").getAsString());
            return answer;
        });
        server.on("addexactivityreport", JuBaoDarenActivityRequest.class, BaseInfo.class, true, (request, store) -> {
            activity(store, request.getExactivity());
            JsonObject report = new JsonObject();
            report.addProperty("userid", store.userOfToken(request.getToken()).get("userid").getAsString());
            report.addProperty("exactivity", request.getExactivity());
            report.addProperty("reportcomment", request.getReportcomment());
            store.rows("reports").add(report);
            return new JsonObject();
        });
        server.on("addexactivity", CreateActivityRequestBean.class, CreateDarenActivityDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject activity = new JsonObject();
            activity.addProperty("id", request.getParentId());
            activity.addProperty("userid", user.get("userid").getAsString());
            activity.addProperty("nickname", user.get("nickname").getAsString());
            activity.addProperty("expertid", user.get("expertid").getAsString());
            activity.addProperty("onlinestatus", 1);
            activity.addProperty("dismisschat", "0");
            activity.addProperty("hxgroupid", "");
            activity.addProperty("shareurl", "");
            store.rows("exactivities").add(fill(activity, request));
            return new JsonObject();
        });
        server.on("updateexactivity", CreateActivityRequestBean.class, CreateDarenActivityDao.class, true, (request, store) -> {
            JsonObject activity = activity(store, request.getParentId());
            if (!activity.get("userid").equals(store.userOfToken(request.getToken()).get("userid"))) {
                throw new StandInServer.Failure("只能修改自己发起的活动");
            }
            fill(activity, request);
            return new JsonObject();
        });
        server.on("getmycreateactilist", GetMyCreateActivityListRequest.class, MyCreateActivityListDao.class, true,
                (request, store) -> {
                    JsonElement userid = store.userOfToken(request.getToken()).get("userid");
                    JsonArray mine = new JsonArray();
                    for (JsonElement row : store.rows("exactivities")) {
                        JsonObject activity = row.getAsJsonObject();
                        if (activity.get("userid").equals(userid)) {
                            JsonObject item = activity.deepCopy();
                            int applied = 0;
                            for (JsonObject order : applications(store, activity)) {
                                applied += order.get("count").getAsInt();
                            }
                            item.addProperty("count", String.valueOf(applied));
                            mine.add(item);
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("activilist", Store.page(mine, request.getPageIndex(), request.getPageCount()));
                    return answer;
                });
        // the user's orders, experts' activities ("isselle" "0") and sellers' ones alike
        server.on("getmytravellist", GetTravelListRequest.class, TravelInfosDao.class, true, (request, store) -> {
            JsonElement userid = store.userOfToken(request.getToken()).get("userid");
            JsonArray mine = new JsonArray();
            for (JsonElement row : store.rows("orders")) {
                JsonObject order = row.getAsJsonObject();
                if (!order.get("userid").equals(userid)) {
                    continue;
                }
                boolean ex = order.has("type") && "ex".equals(order.get("type").getAsString());
                JsonObject activity = store.find(ex ? "exactivities" : "activities", "id", order.get("activityid").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("actiid", activity.get("id").getAsString());
                item.addProperty("actiname", activity.get("name").getAsString());
                item.addProperty("demopicurl", activity.get("picurl").getAsString());
                item.addProperty("price", activity.get("price").getAsString());
                item.addProperty("orderno", order.get("orderid").getAsString());
                item.addProperty("sellername", ex ? activity.get("nickname").getAsString() : activity.get("sellername").getAsString());
                item.addProperty("isselle", ex ? "0" : "1");
                mine.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", Store.page(mine, request.getPageIndex(), request.getPageCount()));
            return answer;
        });
        server.on("getexactiapplylist", GetActivityStatisticRequest.class, ActivityStatisticDao.class, true, (request, store) -> {
            JsonObject activity = activity(store, request.getActivityID());
            if (!activity.get("userid").equals(store.userOfToken(request.getToken()).get("userid"))) {
                throw new StandInServer.Failure("只能查看自己发起的活动");
            }
            JsonArray applicants = new JsonArray();
            for (JsonObject order : applications(store, activity)) {
                JsonObject user = store.find("users", "userid", order.get("userid").getAsString());
                JsonObject applicant = new JsonObject();
                applicant.addProperty("userid", user.get("userid").getAsString());
                applicant.addProperty("nickname", user.get("nickname").getAsString());
                applicant.addProperty("headpicurl", user.get("headpicurl").getAsString());
                applicant.addProperty("mobile", user.get("mobile").getAsString());
                applicant.addProperty("expertid", SocialActions.expertId(user));
                applicant.addProperty("datetime", order.get("datetime").getAsString());
                applicant.addProperty("count", order.get("count").getAsInt());
                applicants.add(applicant);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", Store.page(applicants, request.getPageIndex(), request.getPageCount()));
            return answer;
        });
    }

    private static JsonObject activity(Store store, String id) {
        return store.get("exactivities", "id", id, "活动不存在");
    }

    /** The "ex" orders (sign-ups) of an activity. */
    private static Iterable<JsonObject> applications(Store store, JsonObject activity) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : store.rows("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.has("type") && "ex".equals(order.get("type").getAsString())
                    && order.get("activityid").equals(activity.get("id"))) {
                found.add(order);
            }
        }
        return found;
    }

    /** The places left: the limit less the applicants, or 999 for an activity with no limit. */
    private static int left(JsonObject activity, int applied) {
        return "1".equals(activity.get("islimit").getAsString())
                ? Integer.parseInt(activity.get("peoplelimit").getAsString()) - applied : 999;
    }

    /** Writes the form's fields into the activity row: the dates, the header and the detail items. */
    private static JsonObject fill(JsonObject activity, CreateActivityRequestBean request) {
        long departTime = Long.parseLong(request.getDepartTime());
        activity.addProperty("name", request.getActivityName());
        activity.addProperty("timeStemp", departTime);
        activity.addProperty("departtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(departTime)));
        activity.addProperty("days", request.getDays() == null || request.getDays().isEmpty() ? 1 : Integer.parseInt(request.getDays()));
        activity.addProperty("dptprovincename", request.getDepartureProvinceName());
        activity.addProperty("dptcityname", request.getDepartureCityName());
        activity.addProperty("price", request.getPrice());
        boolean limited = request.getPeopleLimit() != null && !request.getPeopleLimit().isEmpty();
        activity.addProperty("islimit", limited ? "1" : "0");
        activity.addProperty("peoplelimit", limited ? request.getPeopleLimit() : "");
        activity.addProperty("picurl", request.getHeaderUrl().getSeverUrl());
        JsonArray items = new JsonArray();
        for (ActivityDetailEditItem item : request.getActivityDetail()) {
            JsonObject json = new JsonObject();
            if (item.getType() == ActivityDetailEditItem.TYPE_IMAGE) {
                json.addProperty("url", item.getSeverUrl());
            } else {
                json.addProperty("text", item.getText());
            }
            json.addProperty("type", item.getType());
            items.add(json);
        }
        activity.addProperty("actidetail", items.toString());
        return activity;
    }
}
