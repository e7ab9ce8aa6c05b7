// The stand-in server's share actions (see StandInServer): a share of an object is counted in the
// store, and the share mission adds its points to the user, which My points then shows.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.AddShareRequest;
import com.acme.travelbox.bean.request.DoMissionRequest;
import com.acme.travelbox.bean.request.GetMyPointRequest;
import com.acme.travelbox.dao.DoMissionResultDao;
import com.acme.travelbox.dao.MyPointDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ShareActions {

    /** The points a share mission gives. */
    private static final int SHARE_POINTS = 5;

    private ShareActions() {
    }

    static void register(StandInServer server) {
        // counted whoever shares: a visitor's share has no user
        server.on("share", AddShareRequest.class, BaseInfo.class, false, (request, store) -> {
            JsonObject share = new JsonObject();
            share.addProperty("objid", request.getObjid());
            share.addProperty("userid", userid(request.getToken(), store));
            store.rows("shares").add(share);
            return new JsonObject();
        });
        // shared: issue 16 owns this action
        server.on("domission", DoMissionRequest.class, DoMissionResultDao.class, true, (request, store) -> {
            JsonObject user = store.userOfToken(request.getToken());
            JsonObject mission = new JsonObject();
            mission.addProperty("userid", user.get("userid").getAsString());
            mission.addProperty("type", request.getType());
            mission.addProperty("objguid", request.getObjguid());
            mission.addProperty("creditvalue", String.valueOf(SHARE_POINTS));
            store.rows("credits").add(mission);
            user.addProperty("credit", String.valueOf(credit(user) + SHARE_POINTS));
            JsonObject answer = new JsonObject();
            answer.addProperty("creditvalue", String.valueOf(SHARE_POINTS));
            return answer;
        });
        // shared: issue 16 owns this action
        server.on("getmycredit", GetMyPointRequest.class, MyPointDao.class, true, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("credit", String.valueOf(credit(store.userOfToken(request.getToken()))));
            answer.addProperty("isfreeze", "0");
            answer.add("list", new JsonArray());
            return answer;
        });
    }

    private static int credit(JsonObject user) {
        return user.has("credit") ? Integer.parseInt(user.get("credit").getAsString()) : 0;
    }

    private static String userid(String token, Store store) {
        try {
            return store.userOfToken(token).get("userid").getAsString();
        } catch (StandInServer.Failure visitor) {
            return "";
        }
    }
}
