/*
 * Opens ActivityDetailActivity from a JavaScript bridge call whose data is a JSON object, reading
 * its actId string and passing it with the constant 2; repeated calls within one second are
 * dropped.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.ActivityDetailActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonParser;

public class actDetail extends BaseHandler {

    private String actId;
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // ignore repeated calls within one second
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
        } else {
            lastCallTime = curTime;
            // Expects data such as {"actId":"123"}; a missing key, a non-object or invalid JSON
            // throws here, before the jump and the "ok" reply.
            String actId = new JsonParser().parse(data).getAsJsonObject().get("actId").getAsString();
            ActivityDetailActivity.jump(mActivity, actId,2);
            if (function != null) {
                function.onCallBack("ok");
            }
        }
    }
}
