// The stand-in server's actions of chat and live group chats (see StandInServer): joining, the
// history, the members, the details, editing, dissolving and leaving a live group; a member's card
// in a club group. Club and live-group members are "members" rows {groupid, userid} (groupid: the
// club's sellerid or the live's liveid); a join or quit here changes the chat stand-in's group
// (com.easemob.chat.EMGroupManager, in-process) the same way, so both agree on the members.
// Joining and quitting a club and its member list are SocialActions' (they call join/leave here).
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.ChangeGroupCardRequest;
import com.acme.travelbox.bean.request.DeleteLiveMemberRequest;
import com.acme.travelbox.bean.request.DissolveLiveRequest;
import com.acme.travelbox.bean.request.ExitGroupLiveChatRequest;
import com.acme.travelbox.bean.request.GetLiveDetailRequest;
import com.acme.travelbox.bean.request.GetLiveHistoryMessageRequest;
import com.acme.travelbox.bean.request.GetLiveMemberRequest;
import com.acme.travelbox.bean.request.JoinGroupLiveChatRequest;
import com.acme.travelbox.bean.request.ModifyGroupLiveInfoRequest;
import com.acme.travelbox.dao.CreateGroupLiveChatDao;
import com.acme.travelbox.dao.JoinGroupLiveResultDao;
import com.acme.travelbox.dao.LiveDetailDao;
import com.acme.travelbox.dao.LiveHistoryMesageDao;
import com.acme.travelbox.dao.LiveMemberDao;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ChatActions {

    private static final Gson GSON = new Gson();

    /** getlivemessage's answer: the app's bean, plus the history list that GetLiveHistoryMessageJob reads raw. */
    static final class LiveHistoryAnswer extends LiveHistoryMesageDao {
        List<JsonObject> list;
    }

    private ChatActions() {
    }

    static void register(StandInServer server) {
        // the chat groups begin with the members the store holds
        for (JsonElement row : server.getStore().rows("members")) {
            JsonObject member = row.getAsJsonObject();
            JsonObject group = server.getStore().find("clubs", "sellerid", member.get("groupid").getAsString());
            if (group == null) {
                group = server.getStore().find("lives", "liveid", member.get("groupid").getAsString());
            }
            if (group != null) {
                EMGroupManager.getInstance().addUsersToGroup(group.get("hxgroupid").getAsString(),
                        new String[]{member.get("userid").getAsString()});
            }
        }
        // an activity's chat group bears the activity's name and begins with those who signed up for it
        for (JsonElement row : server.getStore().rows("activities")) {
            JsonObject activity = row.getAsJsonObject();
            if (!SocialActions.str(activity, "hxgroupid").isEmpty() && !activity.has("tripof")) {
                EMGroup group = new EMGroup(activity.get("hxgroupid").getAsString());
                group.setGroupName(activity.get("name").getAsString());
                EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                for (JsonElement member : SocialActions.signedUp(server.getStore(), activity)) {
                    EMGroupManager.getInstance().addUsersToGroup(group.getGroupId(),
                            new String[]{member.getAsJsonObject().get("userid").getAsString()});
                }
            }
        }
        // type "0": joined (or a member already) and the chat group has the user
        server.on("peoplejoinlive", JoinGroupLiveChatRequest.class, JoinGroupLiveResultDao.class, true, (request, store) -> {
            JsonObject user = user(request, store);
            JsonObject live = live(store, request.getLiveId());
            join(store, live.get("liveid").getAsString(), live.get("hxgroupid").getAsString(), user.get("userid").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "0");
            return answer;
        });
        server.on("getlivemessage", GetLiveHistoryMessageRequest.class, LiveHistoryAnswer.class, true, (request, store) -> {
            JsonArray list = new JsonArray();
            for (JsonElement row : store.rows("livemessages")) {
                if (row.getAsJsonObject().get("liveid").getAsString().equals(request.getLiveId())) {
                    list.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        // the live's members (the owner first), filtered by a part of the nickname ("name")
        server.on("getlivepeoplelist", GetLiveMemberRequest.class, LiveMemberDao.class, true, (request, store) -> {
            JsonObject fields = fields(request);
            JsonObject live = live(store, fields.get("liveid").getAsString());
            JsonArray members = new JsonArray();
            for (String userId : memberIds(store, live.get("liveid").getAsString())) {
                JsonObject user = store.find("users", "userid", userId);
                if (user != null && user.get("nickname").getAsString().contains(request.getKey())) {
                    JsonObject member = new JsonObject();
                    for (String key : new String[]{"userid", "nickname", "headpicurl", "expertid"}) {
                        member.add(key, user.get(key));
                    }
                    members.add(member);
                    if (userId.equals(live.get("userid").getAsString())) {
                        members.set(members.size() - 1, members.get(0));
                        members.set(0, member);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("hxgroupid", live.get("hxgroupid"));
            answer.addProperty("peoplecount", String.valueOf(members.size()));
            answer.add("list", Store.page(members, Integer.parseInt(fields.get("pageindex").getAsString()),
                    Integer.parseInt(fields.get("pagecount").getAsString())));
            return answer;
        });
        server.on("getlivedetail", GetLiveDetailRequest.class, LiveDetailDao.class, true,
                (request, store) -> live(store, fields(request).get("liveid").getAsString()).deepCopy());
        // only the owner edits; the fields sent replace the stored ones, and the owner's moment of the live shows them
        server.on("updatelive", ModifyGroupLiveInfoRequest.class, CreateGroupLiveChatDao.class, true, (request, store) -> {
            JsonObject live = owned(request, store, request.getLiveId());
            JsonObject fields = fields(request);
            for (String key : new String[]{"name", "comment", "picurl"}) {
                if (fields.has(key)) {
                    live.add(key, fields.get(key));
                }
            }
            JsonObject moment = store.find("moments", "hxgroupid", live.get("hxgroupid").getAsString());
            if (moment != null) {
                moment.add("title", live.get("name"));
                moment.add("describe", live.get("comment"));
            }
            return live.deepCopy();
        });
        // the owner ends the live: it, its moment and its members are gone, and so is the chat group's membership
        server.on("dissolvelive", DissolveLiveRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject live = owned(request, store, fields(request).get("liveid").getAsString());
            for (String userId : memberIds(store, live.get("liveid").getAsString())) {
                leave(store, live.get("liveid").getAsString(), live.get("hxgroupid").getAsString(), userId);
            }
            store.rows("lives").remove(live);
            store.rows("moments").remove(store.find("moments", "hxgroupid", live.get("hxgroupid").getAsString()));
            return new JsonObject();
        });
        server.on("exitlive", ExitGroupLiveChatRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject live = live(store, fields(request).get("liveid").getAsString());
            leave(store, live.get("liveid").getAsString(), live.get("hxgroupid").getAsString(),
                    user(request, store).get("userid").getAsString());
            return new JsonObject();
        });
        // the owner removes a member
        server.on("dellivepeople", DeleteLiveMemberRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject fields = fields(request);
            JsonObject live = owned(request, store, fields.get("liveid").getAsString());
            leave(store, live.get("liveid").getAsString(), live.get("hxgroupid").getAsString(), fields.get("userid").getAsString());
            return new JsonObject();
        });
        // a member's card (nickname) in a club's group, kept on the member row
        server.on("updategroupname_1_1", ChangeGroupCardRequest.class, BaseInfo.class, true, (request, store) -> {
            JsonObject fields = fields(request);
            JsonObject member = member(store, fields.get("groupid").getAsString(), user(request, store).get("userid").getAsString());
            member.add("groupname", fields.get("groupname"));
            return new JsonObject();
        });
    }

    /** A request's fields under the names it sends them. */
    private static JsonObject fields(Object request) {
        return GSON.toJsonTree(request).getAsJsonObject();
    }

    private static JsonObject user(Object request, Store store) {
        JsonElement token = fields(request).get("token");
        return store.userOfToken(token == null ? null : token.getAsString());
    }

    private static JsonObject live(Store store, String liveId) {
        return store.get("lives", "liveid", liveId, "直播群不存在");
    }

    /** A live the user of the request owns. */
    private static JsonObject owned(Object request, Store store, String liveId) {
        JsonObject live = live(store, liveId);
        if (!live.get("userid").getAsString().equals(user(request, store).get("userid").getAsString())) {
            throw new StandInServer.Failure("只有群主可以操作");
        }
        return live;
    }

    private static JsonObject member(Store store, String groupId, String userId) {
        for (JsonElement row : store.rows("members")) {
            JsonObject member = row.getAsJsonObject();
            if (member.get("groupid").getAsString().equals(groupId) && member.get("userid").getAsString().equals(userId)) {
                return member;
            }
        }
        throw new StandInServer.Failure("不是群成员");
    }

    private static boolean isMember(Store store, String groupId, String userId) {
        return memberIds(store, groupId).contains(userId);
    }

    private static List<String> memberIds(Store store, String groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : store.rows("members")) {
            if (row.getAsJsonObject().get("groupid").getAsString().equals(groupId)) {
                ids.add(row.getAsJsonObject().get("userid").getAsString());
            }
        }
        return ids;
    }

    /** The user joins a club or live (groupId) and its chat group (hxGroupId). */
    static void join(Store store, String groupId, String hxGroupId, String userId) {
        if (!isMember(store, groupId, userId)) {
            JsonObject member = new JsonObject();
            member.addProperty("groupid", groupId);
            member.addProperty("userid", userId);
            store.rows("members").add(member);
        }
        EMGroupManager.getInstance().addUsersToGroup(hxGroupId, new String[]{userId});
    }

    /** The user leaves a club or live (groupId) and its chat group (hxGroupId). */
    static void leave(Store store, String groupId, String hxGroupId, String userId) {
        store.rows("members").remove(member(store, groupId, userId));
        EMGroupManager.getInstance().removeUserFromGroup(hxGroupId, userId);
    }
}
