// The stand-in server's actions between users and clubs (see StandInServer): the Daren tab's experts,
// carpools and clubs, experts' and users' homepages (head, intro, moments), message boards, follows
// and fans, clubs (detail, activities, notices, comments, members, join and quit), my clubs and my
// collections. Follows are collections of type 3 (a user), as setcollect_1_1 keeps them; members
// are rows {groupid, userid}, and joining or quitting a club also changes its chat group
// (ChatActions.join/leave); collections {userid, type, objectid}.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.ActivityCollectionBean;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.ClubCollectionBean;
import com.acme.travelbox.bean.MomentListDao;
import com.acme.travelbox.bean.SubjectBean;
import com.acme.travelbox.bean.request.DarenCheckRequest;
import com.acme.travelbox.bean.request.DeleteCommentFameRequest;
import com.acme.travelbox.bean.request.ExitChatGroupRequest;
import com.acme.travelbox.bean.request.GetAgentCommentRequest;
import com.acme.travelbox.bean.request.GetAgnetListRequest;
import com.acme.travelbox.bean.request.GetChatGroupDetailRequest;
import com.acme.travelbox.bean.request.GetClubActivityListRequest;
import com.acme.travelbox.bean.request.GetClubAnnouncementRequest;
import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.bean.request.GetFameDetailRequest;
import com.acme.travelbox.bean.request.GetFameHeaderDetailRequest;
import com.acme.travelbox.bean.request.GetFameListRequest;
import com.acme.travelbox.bean.request.GetFameQAListRequest;
import com.acme.travelbox.bean.request.GetFriendRequest;
import com.acme.travelbox.bean.request.GetMomentListRequest;
import com.acme.travelbox.bean.request.GetMyClubListRequest;
import com.acme.travelbox.bean.request.GetPresentationDetailRequest;
import com.acme.travelbox.bean.request.GetSellerDetailRequest;
import com.acme.travelbox.bean.request.JoinClubRequest;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.bean.request.SubmitCommentFameRequest;
import com.acme.travelbox.bean.request.SubmitCommentRequest;
import com.acme.travelbox.bean.request.SubmitFameReplyRequest;
import com.acme.travelbox.dao.AgentDao;
import com.acme.travelbox.dao.CLubActivityDao;
import com.acme.travelbox.dao.ClubAnnouncementDao;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.dao.ClubMemberDao;
import com.acme.travelbox.dao.CommentDao;
import com.acme.travelbox.dao.CommentResultDao;
import com.acme.travelbox.dao.ConcernJsonDao;
import com.acme.travelbox.dao.DarenCheckDao;
import com.acme.travelbox.dao.FameHeaderDetailDao;
import com.acme.travelbox.dao.FameListDao;
import com.acme.travelbox.dao.FameQADao;
import com.acme.travelbox.dao.GetFameDetailDao;
import com.acme.travelbox.dao.GetFriendDao;
import com.acme.travelbox.dao.GetMyClubListDao;
import com.acme.travelbox.dao.JoinClubDao;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

final class SocialActions {

    private static final Gson GSON = new Gson();

    private SocialActions() {
    }

    static void register(StandInServer server) {
        // experts (type "1") and carpools (type "2"), by name; "getmyexpertlist": the ones I follow
        server.on("getexpertlist", GetFameListRequest.class, FameListDao.class, false, (request, store) ->
                fameList(request, store, store.userOfTokenOrNull(request.getToken()), false));
        server.on("getmyexpertlist", GetFameListRequest.class, FameListDao.class, true, (request, store) ->
                fameList(request, store, store.userOfToken(request.getToken()), true));
        server.on("getexpertheaddetail", GetFameHeaderDetailRequest.class, FameHeaderDetailDao.class, false, (request, store) -> {
            JsonObject user = user(store, request.getUserId());
            JsonObject answer = person(store, user, store.userOfTokenOrNull(request.getToken()));
            answer.addProperty("content", str(user, "introduce"));
            answer.addProperty("biobgpicurl", str(user, "mybiobgpicurl"));
            return answer;
        });
        // the expert's intro: the stored parts (type "0" text, "1" a picture), else the user's introduction
        server.on("getexpertdetail", GetFameDetailRequest.class, GetFameDetailDao.class, false, (request, store) -> {
            JsonObject user = user(store, request.getUserId());
            JsonObject expert = store.find("experts", "userid", request.getUserId());
            JsonArray parts = expert != null && expert.has("detail") ? expert.getAsJsonArray("detail") : new JsonArray();
            if (parts.size() == 0) {
                JsonObject text = new JsonObject();
                text.addProperty("type", "0");
                text.addProperty("info", str(user, "introduce"));
                parts = new JsonArray();
                parts.add(text);
            }
            // the app asks with pagecount 0 for all parts
            return list("list", Store.page(parts, request.getPageIndex(), request.getPageCount() > 0 ? request.getPageCount() : -1));
        });
        server.on("getuserbio_1_1", GetPresentationDetailRequest.class, PresentationDetailsDao.class, false, (request, store) ->
                person(store, user(store, request.getUserId()), store.userOfTokenOrNull(request.getToken())));
        server.on("getisexpert", DarenCheckRequest.class, DarenCheckDao.class, false, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("expertid", str(user(store, request.getUserId()), "expertid"));
            return answer;
        });
        // a user's moments, newest first, with the viewer's likes
        server.on("getmydynamicstatelist", GetMomentListRequest.class, MomentListDao.class, false, (request, store) -> {
            JsonObject viewer = store.userOfTokenOrNull(request.getToken());
            JsonArray rows = new JsonArray();
            for (JsonObject row : filter(store.rows("moments"), m -> str(m, "userid").equals(request.getUserId()))) {
                JsonObject moment = row.deepCopy();
                JsonObject user = store.find("users", "userid", str(row, "userid"));
                moment.addProperty("nickname", str(user, "nickname"));
                moment.addProperty("headpicurl", str(user, "headpicurl"));
                moment.addProperty("expertid", expertId(user));
                // an expert activity's (type "1") count is its days, as stored; the others count their likes
                if (!"1".equals(str(row, "type"))) {
                    moment.addProperty("count", String.valueOf(count(store.rows("likes"), l -> str(l, "objectid").equals(str(row, "id")))));
                }
                moment.addProperty("islike", viewer != null && liked(store, str(viewer, "userid"), str(row, "id")) ? "1" : "0");
                rows.add(moment);
            }
            return list("list", Store.page(reversed(rows), request.getPageIndex(), request.getPageCount()));
        });
        // type 1: the fans of userid (or fameid); type 2: whom userid follows
        server.on("getconcernlist_1_1", GetConcernRequest.class, ConcernJsonDao.class, false, (request, store) -> {
            String userId = request.getUserId() != null ? request.getUserId() : request.getFameUserId();
            JsonObject viewer = store.userOfTokenOrNull(request.getToken());
            JsonArray people = new JsonArray();
            for (JsonObject user : filter(store.rows("users"), u -> request.getType() == 2
                    ? follows(store, userId, str(u, "userid")) : follows(store, str(u, "userid"), userId))) {
                people.add(concern(store, user, viewer));
            }
            JsonObject answer = list("userlist", Store.page(people, request.getPageIndex(), request.getPageCount()));
            answer.addProperty("concernsum", people.size());
            return answer;
        });
        // users by nickname or mobile, to follow
        server.on("getfriend_1_1", GetFriendRequest.class, GetFriendDao.class, true, (request, store) -> {
            JsonObject viewer = store.userOfToken(request.getToken());
            String keyword = AccountActions.decoded(request.getKeyWord());
            JsonArray people = new JsonArray();
            for (JsonObject user : filter(store.rows("users"), u -> keyword != null && !keyword.isEmpty()
                    && !str(u, "userid").equals(str(viewer, "userid"))
                    && (str(u, "nickname").contains(keyword) || str(u, "mobile").equals(keyword)))) {
                people.add(concern(store, user, viewer));
            }
            return list("userlist", Store.page(people, request.getPageIndex(), request.getPageCount()));
        });
        // the message board of the user, or of the expert a message names
        server.on("getexpertqalist", GetFameQAListRequest.class, FameQADao.class, false, (request, store) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject row : filter(store.rows("boards"), b -> str(b, "ownerid").equals(request.getUserId()))) {
                JsonObject message = row.deepCopy();
                JsonObject asker = store.find("users", "userid", str(row, "quserid"));
                message.addProperty("qusernickname", str(asker, "nickname"));
                message.addProperty("quserheaderpic", str(asker, "headpicurl"));
                message.addProperty("expertid", str(asker, "expertid"));
                rows.add(message);
            }
            return list("qalist", Store.page(reversed(rows), request.getPageIndex(), request.getPageCount()));
        });
        server.on("saveleaveamessage", SubmitCommentFameRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject owner = request.getExpertId() != null && !request.getExpertId().isEmpty()
                    ? store.find("users", "expertid", request.getExpertId()) : store.find("users", "userid", request.getUserId());
            if (owner == null) {
                throw new StandInServer.Failure("用户不存在");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(nextId(store.rows("boards"), "id")));
            message.addProperty("ownerid", str(owner, "userid"));
            message.addProperty("quserid", str(store.userOfToken(request.getToken()), "userid"));
            message.addProperty("question", AccountActions.decoded(request.getQuestionContent()));
            message.addProperty("qtime2now", "刚刚");
            store.rows("boards").add(message);
            return new JsonObject();
        });
        // the board's owner replies
        server.on("replyleaveamessage", SubmitFameReplyRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject message = ownMessage(store, field(request, "id"), request.getToken(), "ownerid");
            message.addProperty("answer", AccountActions.decoded(field(request, "answer")));
            message.addProperty("atime2now", "刚刚");
            return new JsonObject();
        });
        // the one who left a message, or the board's owner, deletes it
        server.on("delleaveamessage", DeleteCommentFameRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject message = store.find("boards", "id", request.getId());
            String userId = str(store.userOfToken(request.getToken()), "userid");
            if (message == null || !(userId.equals(str(message, "quserid")) || userId.equals(str(message, "ownerid")))) {
                throw new StandInServer.Failure("只能删除自己的留言");
            }
            store.rows("boards").remove(message);
            return new JsonObject();
        });

        // the hot clubs (type "1", paged by hotpageindex/hotpagecount) before the page of all clubs (type "0")
        server.on("getsellerlist", GetAgnetListRequest.class, AgentDao.class, false, (request, store) -> {
            JsonArray hot = new JsonArray();
            filter(store.rows("clubs"), c -> "1".equals(str(c, "hot"))).forEach(hot::add);
            JsonArray rows = new JsonArray();
            for (JsonElement club : Store.page(clubs(store, hot), Integer.parseInt(request.getHotPageIndex()), Integer.parseInt(request.getHotPageCount()))) {
                club.getAsJsonObject().addProperty("type", "1");
                rows.add(club);
            }
            for (JsonElement club : Store.page(clubs(store, store.rows("clubs")), request.getPageIndex(), request.getPageCount())) {
                club.getAsJsonObject().addProperty("type", "0");
                rows.add(club);
            }
            return list("list", rows);
        });
        server.on("getsellerdetail_1_1", GetSellerDetailRequest.class, ClubDetailDao.class, false, (request, store) -> {
            JsonObject club = club(store, request.getSellerid());
            JsonObject viewer = store.userOfTokenOrNull(request.getToken());
            String userId = viewer == null ? "" : str(viewer, "userid");
            JsonObject answer = clubRow(store, club);
            answer.addProperty("isjoin", member(store, str(club, "sellerid"), userId) ? "1" : "0");
            answer.addProperty("iscollect", collected(store, userId, SetCollectRequest.TYPE_CLUB, str(club, "sellerid")) ? "1" : "0");
            JsonArray affiches = affiches(club);
            if (affiches.size() > 0) {
                answer.add("affichecontentc", affiches.get(affiches.size() - 1).getAsJsonObject().get("affichecontentc"));
                answer.add("affichetime", affiches.get(affiches.size() - 1).getAsJsonObject().get("affichetime"));
            }
            answer.add("productlist", clubActivities(store, club, userId));
            return answer;
        });
        server.on("getclubactivitylist_1_1", GetClubActivityListRequest.class, CLubActivityDao.class, false, (request, store) -> {
            JsonObject viewer = store.userOfTokenOrNull(request.getToken());
            JsonArray rows = clubActivities(store, club(store, request.getClubId()), viewer == null ? "" : str(viewer, "userid"));
            return list("activitylist", Store.page(rows, request.getPageIndex(), request.getPageCount()));
        });
        server.on("getaffiche_1_1", GetClubAnnouncementRequest.class, ClubAnnouncementDao.class, false, (request, store) ->
                list("affichelist", Store.page(reversed(affiches(club(store, request.getClubId()))), request.getPageIndex(), request.getPageCount())));
        server.on("getsellercomment", GetAgentCommentRequest.class, CommentDao.class, false, (request, store) -> {
            String clubId = field(request, "sellerid");
            JsonArray rows = new JsonArray();
            for (JsonObject row : filter(store.rows("clubcomments"), c -> str(c, "sellerid").equals(clubId))) {
                JsonObject comment = row.deepCopy();
                JsonObject user = store.find("users", "userid", str(row, "userid"));
                comment.addProperty("usernickname", str(user, "nickname"));
                comment.addProperty("headpidurl", str(user, "headpicurl"));
                comment.addProperty("expertid", str(user, "expertid"));
                rows.add(comment);
            }
            return list("list", Store.page(reversed(rows), request.getPageIndex(), request.getPageCount()));
        });
        server.on("submitcomment", SubmitCommentRequest.class, CommentResultDao.class, true, (request, store) -> {
            JsonObject club = club(store, field(request, "sellerid"));
            String text = AccountActions.decoded(field(request, "comment"));
            if (text == null || text.trim().isEmpty()) {
                throw new StandInServer.Failure("评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentid", String.valueOf(nextId(store.rows("clubcomments"), "commentid")));
            comment.addProperty("sellerid", str(club, "sellerid"));
            comment.addProperty("userid", str(store.userOfToken(request.getToken()), "userid"));
            comment.addProperty("commenttext", text);
            comment.addProperty("point", field(request, "point"));
            comment.addProperty("time", "刚刚");
            store.rows("clubcomments").add(comment);
            return new JsonObject();
        });
        // club, live-group or activity-group members: the group is a club's id or chat group id, else a
        // live group's; an activity's id when the type is 1 (an activity's group). Read as the group
        // details screen's request (GetClubMemberRequest's fields and a userid): the user it names
        // comes first, so its one-row page holds the user's card
        server.on("getclubmember_1_1", GetChatGroupDetailRequest.class, ClubMemberDao.class, false, (request, store) ->
                members(store, request.getType() == 1 ? store.find("activities", "id", request.getSellerId()) : null,
                        request.getSellerId(), request.getUserId(), request.getPageIndex(), request.getPageCount()));
        // a club that verifies its members (isverify "2") keeps the application with its note; others take the user in
        server.on("askcontentclub_1_1", JoinClubRequest.class, JoinClubDao.class, true, (request, store) -> {
            JsonObject club = club(store, request.getClubID());
            String userId = str(store.userOfToken(request.getToken()), "userid");
            boolean verify = "2".equals(str(club, "isverify"));
            JsonObject row = new JsonObject();
            row.addProperty("groupid", str(club, "sellerid"));
            row.addProperty("userid", userId);
            if (verify) {
                row.addProperty("useraskcontent", AccountActions.decoded(request.getRequestExtra()));
                store.rows("applications").add(row);
            } else {
                ChatActions.join(store, str(club, "sellerid"), str(club, "hxgroupid"), userId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("sellerid", str(club, "sellerid"));
            answer.addProperty("userid", userId);
            answer.addProperty("isverify", str(club, "isverify"));
            // JoinClubDao reads "2" as joined
            answer.addProperty("isjoin", member(store, str(club, "sellerid"), userId) ? "2" : "0");
            return answer;
        });
        server.on("exitclub_1_1", ExitChatGroupRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject club = club(store, request.getSellerId());
            String userId = str(store.userOfToken(request.getToken()), "userid");
            if (!member(store, str(club, "sellerid"), userId)) {
                throw new StandInServer.Failure("您不是该俱乐部成员");
            }
            ChatActions.leave(store, str(club, "sellerid"), str(club, "hxgroupid"), userId);
            return new JsonObject();
        });
        server.on("getmysellerlist", GetMyClubListRequest.class, GetMyClubListDao.class, true, (request, store) -> {
            String userId = str(store.userOfToken(request.getToken()), "userid");
            JsonArray mine = new JsonArray();
            filter(store.rows("clubs"), c -> member(store, str(c, "sellerid"), userId)).forEach(mine::add);
            return list("list", Store.page(clubs(store, mine), request.getPageIndex(), request.getPageCount()));
        });
        // my collections of one type, newest first: 0 activities, 1 subjects (theme pages), 2 clubs
        server.on("getcollectlist_1_1", GetCollectionListRequest.class, CollectionListAnswer.class, true, (request, store) -> {
            String userId = str(store.userOfToken(request.getToken()), "userid");
            String type = request.getCollectionType();
            JsonArray rows = new JsonArray();
            for (JsonObject collection : filter(store.rows("collections"), c -> str(c, "userid").equals(userId) && str(c, "type").equals(type))) {
                JsonObject row = collectedRow(store, type, str(collection, "objectid"), server.getAddress());
                if (row != null) {
                    row.addProperty("fromtime", str(collection, "fromtime"));
                    // still on sale, unless the row says otherwise; no labels unless it has some
                    row.addProperty("onlinestatus", row.has("onlinestatus") ? str(row, "onlinestatus") : "1");
                    row.addProperty("labelList", str(row, "labelList"));
                    rows.add(row);
                }
            }
            String key = "0".equals(type) ? "activitylist" : "1".equals(type) ? "subjectlist" : "clublist";
            return list(key, Store.page(reversed(rows), 0, request.getPageCount()));
        });
    }

    /**
     * The answer of getcollectlist_1_1, which the app reads into one of three beans by the type it
     * asked for (ActivityCollectionDao, ThemeCollectionDao, ClubCollectionDao): their lists in one.
     */
    static final class CollectionListAnswer extends BaseInfo {
        @SerializedName("activitylist")
        List<ActivityCollectionBean> mActivities;
        @SerializedName("subjectlist")
        List<SubjectBean> mThemes;
        @SerializedName("clublist")
        List<ClubCollectionBean> mClubs;
    }


    /** The clubs whose name holds the keyword: FindActions' searchproducts with searchtype "2" (AgentSearchJob). */
    static JsonObject searchClubs(Store store, SearchActivityRequest request) {
        String keyword = AccountActions.decoded(request.getKeyWord());
        JsonArray found = new JsonArray();
        filter(store.rows("clubs"), c -> keyword == null || str(c, "name").contains(keyword)).forEach(found::add);
        return list("list", Store.page(clubs(store, found), request.getPageIndex(), request.getPageCount()));
    }
    private static JsonObject fameList(GetFameListRequest request, Store store, JsonObject viewer, boolean mine) {
        String type = field(request, "type");
        String keyword = AccountActions.decoded(field(request, "name"));
        String viewerId = viewer == null ? "" : str(viewer, "userid");
        JsonArray rows = new JsonArray();
        for (JsonObject expert : filter(store.rows("experts"), e -> (type == null || type.equals(str(e, "type")))
                && (keyword == null || keyword.isEmpty() || str(e, "name").contains(keyword))
                && (!mine || follows(store, viewerId, str(e, "userid"))))) {
            JsonObject fame = expert.deepCopy();
            fame.remove("detail");
            fame.addProperty("fanssum", String.valueOf(fans(store, str(expert, "userid"))));
            fame.addProperty("isconcern", follows(store, viewerId, str(expert, "userid")) ? "1" : "0");
            rows.add(fame);
        }
        return list("list", Store.page(rows, request.getPageIndex(), request.getPageCount()));
    }

    /** A user's public data with the fan count and whether the viewer follows them. */
    private static JsonObject person(Store store, JsonObject user, JsonObject viewer) {
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("mobile");
        answer.addProperty("fanssum", String.valueOf(fans(store, str(user, "userid"))));
        answer.addProperty("isconcern", viewer != null && follows(store, str(viewer, "userid"), str(user, "userid")) ? "1" : "0");
        return answer;
    }

    private static JsonObject concern(Store store, JsonObject user, JsonObject viewer) {
        JsonObject answer = person(store, user, viewer);
        answer.addProperty("picurl", str(user, "headpicurl"));
        answer.addProperty("content", str(user, "introduce"));
        answer.addProperty("expertid", expertId(user));
        return answer;
    }

    static boolean follows(Store store, String userId, String targetId) {
        return collected(store, userId, SetCollectRequest.TYPE_USER, targetId);
    }

    /** The number of users following a user. */
    static int fans(Store store, String userId) {
        return count(store.rows("users"), u -> follows(store, str(u, "userid"), userId));
    }

    private static boolean collected(Store store, String userId, String type, String objectId) {
        return count(store.rows("collections"), c -> str(c, "userid").equals(userId) && str(c, "type").equals(type)
                && str(c, "objectid").equals(objectId)) > 0;
    }

    /** The row a collection names, in the fields of the collection list's beans. */
    private static JsonObject collectedRow(Store store, String type, String objectId, String address) {
        if ("0".equals(type)) {
            JsonObject activity = store.find("activities", "id", objectId);
            if (activity == null) {
                return null;
            }
            JsonObject row = activity.deepCopy();
            row.addProperty("activityid", objectId);
            row.addProperty("actiname", str(activity, "name"));
            return row;
        } else if ("1".equals(type)) {
            // theme pages collect subjects; the row opens the subject's page (SubjectBean.toTheme)
            JsonObject subject = store.find("subjects", "id", objectId);
            if (subject == null) {
                return null;
            }
            JsonObject row = subject.deepCopy();
            row.addProperty("subjectid", objectId);
            row.addProperty("picurl", str(subject, "demopicurl"));
            row.addProperty("htmlurl", address + str(subject, "shareurl"));
            return row;
        }
        JsonObject club = store.find("clubs", "sellerid", objectId);
        return club == null ? null : clubRow(store, club);
    }

    private static boolean liked(Store store, String userId, String objectId) {
        return count(store.rows("likes"), l -> str(l, "userid").equals(userId) && str(l, "objectid").equals(objectId)) > 0;
    }

    static boolean member(Store store, String groupId, String userId) {
        return count(store.rows("members"), m -> str(m, "groupid").equals(groupId) && str(m, "userid").equals(userId)) > 0;
    }

    private static JsonObject club(Store store, String clubId) {
        return store.get("clubs", "sellerid", clubId, "俱乐部不存在");
    }

    /** A club with its counts, in the fields of the club list's and detail's beans. */
    private static JsonObject clubRow(Store store, JsonObject club) {
        JsonObject row = club.deepCopy();
        row.remove("affiches");
        row.remove("activityids");
        row.remove("hot");
        String clubId = str(club, "sellerid");
        row.addProperty("id", clubId);
        row.addProperty("logourl", str(club, "picurl"));
        row.addProperty("clubnumber", String.valueOf(count(store.rows("members"), m -> str(m, "groupid").equals(clubId))));
        row.addProperty("membersum", row.get("clubnumber").getAsString());
        row.addProperty("commentsum", String.valueOf(count(store.rows("clubcomments"), c -> str(c, "sellerid").equals(clubId))));
        return row;
    }

    private static JsonArray clubs(Store store, JsonArray clubs) {
        JsonArray rows = new JsonArray();
        for (JsonElement club : clubs) {
            JsonObject row = clubRow(store, club.getAsJsonObject());
            row.addProperty("type", "0");
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray affiches(JsonObject club) {
        return club.has("affiches") ? club.getAsJsonArray("affiches") : new JsonArray();
    }

    private static JsonArray clubActivities(Store store, JsonObject club, String userId) {
        JsonArray rows = new JsonArray();
        if (club.has("activityids")) {
            for (JsonElement id : club.getAsJsonArray("activityids")) {
                JsonObject activity = store.find("activities", "id", id.getAsString());
                if (activity != null) {
                    JsonObject row = activity.deepCopy();
                    row.addProperty("activityid", id.getAsString());
                    row.addProperty("iscollect", collected(store, userId, SetCollectRequest.TYPE_ACTIVITY, id.getAsString()) ? "1" : "0");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static JsonObject members(Store store, JsonObject activity, String groupId, String firstId, int pageIndex, int pageCount) {
        JsonObject group = activity != null ? activity : store.find("clubs", "sellerid", groupId);
        if (group == null) {
            group = store.find("clubs", "hxgroupid", groupId);
        }
        if (group == null) {
            group = store.find("lives", "liveid", groupId);
        }
        if (group == null) {
            group = store.find("lives", "hxgroupid", groupId);
        }
        if (group == null) {
            throw new StandInServer.Failure("群组不存在");
        }
        String id = group.has("sellerid") ? str(group, "sellerid") : str(group, "liveid");
        JsonArray people = new JsonArray();
        for (JsonObject member : activity != null ? filter(signedUp(store, activity), m -> true)
                : filter(store.rows("members"), m -> str(m, "groupid").equals(id))) {
            JsonObject user = store.find("users", "userid", str(member, "userid"));
            if (user != null) {
                JsonObject row = new JsonObject();
                row.addProperty("memberid", str(user, "userid"));
                // the member's card in the group (updategroupname_1_1), else (no card, or an empty one) the nickname
                row.addProperty("nickname", member.has("groupname") && !str(member, "groupname").isEmpty() ? str(member, "groupname") : str(user, "nickname"));
                row.addProperty("mobile", str(user, "mobile"));
                row.addProperty("userfileurl", str(user, "headpicurl"));
                row.addProperty("gender", str(user, "gender"));
                row.addProperty("expertid", str(user, "expertid"));
                people.add(row);
                if (str(user, "userid").equals(firstId)) {
                    people.set(people.size() - 1, people.get(0));
                    people.set(0, row);
                }
            }
        }
        JsonObject answer = list("memberlist", Store.page(people, pageIndex, pageCount));
        answer.addProperty("name", str(group, "name"));
        answer.addProperty("fileurl", str(group, "picurl"));
        answer.addProperty("groupnumber", String.valueOf(people.size()));
        return answer;
    }

    /** Those who signed up for an activity or one of its trips, one row {userid} a user: its chat group's members. */
    static JsonArray signedUp(Store store, JsonObject activity) {
        List<String> tripIds = new ArrayList<>();
        for (JsonObject trip : FindActions.trips(store, activity)) {
            tripIds.add(str(trip, "id"));
        }
        JsonArray people = new JsonArray();
        for (JsonObject order : filter(store.rows("orders"), o -> tripIds.contains(str(o, "activityid")))) {
            if (store.findIn(people, "userid", str(order, "userid")) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("userid", str(order, "userid"));
                people.add(row);
            }
        }
        return people;
    }

    private static JsonObject ownMessage(Store store, String id, String token, String by) {
        JsonObject message = store.find("boards", "id", id);
        if (message == null || !str(store.userOfToken(token), "userid").equals(str(message, by))) {
            throw new StandInServer.Failure("只能回复给自己的留言");
        }
        return message;
    }

    /** The user of an id; an error when there is none. */
    private static JsonObject user(Store store, String userId) {
        return store.get("users", "userid", userId, "用户不存在");
    }

    /** A request's field by the name it is sent under (for request classes without a getter). */
    static String field(Object request, String name) {
        JsonElement value = GSON.toJsonTree(request).getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A user's expert id as the app reads it: "-1" for one who is no expert (or no user). */
    static String expertId(JsonObject user) {
        return str(user, "expertid").isEmpty() ? "-1" : str(user, "expertid");
    }

    static Iterable<JsonObject> filter(JsonArray rows, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (test.test(row.getAsJsonObject())) {
                found.add(row);
            }
        }
        return () -> {
            Iterator<JsonElement> it = found.iterator();
            return new Iterator<JsonObject>() {
                public boolean hasNext() {
                    return it.hasNext();
                }

                public JsonObject next() {
                    return it.next().getAsJsonObject();
                }
            };
        };
    }

    static int count(JsonArray rows, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject ignored : filter(rows, test)) {
            n++;
        }
        return n;
    }

    static boolean remove(JsonArray rows, Predicate<JsonObject> test) {
        boolean removed = false;
        for (Iterator<JsonElement> it = rows.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement row : rows) {
            try {
                max = Math.max(max, Integer.parseInt(str(row.getAsJsonObject(), key)));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part
            }
        }
        return max + 1;
    }

    private static JsonArray reversed(JsonArray rows) {
        JsonArray copy = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            copy.add(rows.get(i));
        }
        return copy;
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add(key, rows.deepCopy());
        return answer;
    }
}
