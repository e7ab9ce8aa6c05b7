// The stand-in server's points actions (see StandInServer): the user's points with the missions,
// doing a mission (the daily sign-in adds its points once a day) and the points history. A user's
// points are the "credit" field of its row; the missions are rows of "missions" {type, title,
// content, tasksum (times a day), credit}; the history is rows of "credithistory"
// {userid, type, title, credit, datetime}.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.request.DoMissionRequest;
import com.acme.travelbox.bean.request.GetMyPointRequest;
import com.acme.travelbox.bean.request.GetPointHistoryRequest;
import com.acme.travelbox.dao.DoMissionResultDao;
import com.acme.travelbox.dao.MyPointDao;
import com.acme.travelbox.dao.PointDetailInfosDao;
import com.acme.travelbox.widget.UMShareBroad;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PointActions {

    /** The mission type of a share ("分享活动" in the seed's missions). */
    private static final int SHARE_MISSION = 4;

    private PointActions() {
    }

    static void register(StandInServer server) {
        server.on("getmycredit", GetMyPointRequest.class, MyPointDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonArray missions = new JsonArray();
            for (JsonElement row : store.rows("missions")) {
                JsonObject mission = row.getAsJsonObject().deepCopy();
                mission.addProperty("oktasksum", String.valueOf(doneToday(store, user, mission.get("type").getAsInt())));
                missions.add(mission);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("credit", String.valueOf(OrderActions.credit(user)));
            answer.addProperty("isfreeze", user.has("isfreeze") ? user.get("isfreeze").getAsString() : "0");
            answer.add("list", missions);
            return answer;
        });
        // a mission done more often today than it may be is refused
        // a share sends its share board's flag (UMShareBroad.SHARE_FOR_*): that is the share mission
        server.on("domission", DoMissionRequest.class, DoMissionResultDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            int type = request.getType() >= UMShareBroad.SHARE_FOR_FAME ? SHARE_MISSION : request.getType();
            JsonObject mission = store.find("missions", "type", String.valueOf(type));
            if (mission == null) {
                throw new StandInServer.Failure("没有这个任务");
            }
            if (doneToday(store, user, type) >= mission.get("tasksum").getAsInt()) {
                throw new StandInServer.Failure("今天已经完成过了");
            }
            int points = mission.get("credit").getAsInt();
            user.addProperty("credit", OrderActions.credit(user) + points);
            history(store, user, mission.get("title").getAsString(), points).addProperty("type", type);
            JsonObject answer = new JsonObject();
            answer.addProperty("creditvalue", String.valueOf(points));
            return answer;
        });
        // newest first
        server.on("getmycreditdetail", GetPointHistoryRequest.class, PointDetailInfosDao.class, true, (request, store) -> {
            JsonArray mine = OrderActions.mine(store, "credithistory", request.getToken());
            JsonArray newestFirst = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newestFirst.add(mine.get(i));
            }
            return StartActions.list(Store.page(newestFirst, request.getPageIndex(), request.getPageCount()));
        });
    }

    /** Adds a row to the user's points history and returns it. */
    static JsonObject history(Store store, JsonObject user, String title, int points) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", user.get("userid").getAsString());
        row.addProperty("title", title);
        row.addProperty("credit", (points > 0 ? "+" : "") + points);
        row.addProperty("datetime", OrderActions.now());
        store.rows("credithistory").add(row);
        return row;
    }

    private static int doneToday(Store store, JsonObject user, int type) {
        String today = OrderActions.now().substring(0, 10);
        int done = 0;
        for (JsonElement row : store.rows("credithistory")) {
            JsonObject entry = row.getAsJsonObject();
            if (entry.get("userid").getAsString().equals(user.get("userid").getAsString()) && entry.has("type")
                    && entry.get("type").getAsInt() == type && entry.get("datetime").getAsString().startsWith(today)) {
                done++;
            }
        }
        return done;
    }
}
