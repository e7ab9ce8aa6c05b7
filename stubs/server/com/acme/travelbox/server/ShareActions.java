// The stand-in server's share action (see StandInServer): a share of an object is counted in the
// store; the share mission (PointActions' domission) adds its points to the user, which My points
// then shows.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.AddShareRequest;
import com.google.gson.JsonObject;

final class ShareActions {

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
    }

    private static String userid(String token, Store store) {
        JsonObject user = store.userOfTokenOrNull(token);
        return user == null ? "" : user.get("userid").getAsString();
    }
}
