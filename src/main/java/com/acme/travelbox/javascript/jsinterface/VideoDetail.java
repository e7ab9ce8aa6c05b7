/*
 * Opens TravelsDetailActivity for a JavaScript bridge call, passing the raw data string and the
 * constant 2, then replies "ok"; calls within one second of the previous call are ignored.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.TravelsDetailActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class VideoDetail extends BaseHandler {

    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // ignore repeated calls within one second
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
        } else {
            lastCallTime = curTime;
            TravelsDetailActivity.jump(mActivity, data, 2);
            if (function != null) {
                function.onCallBack("ok");
            }
        }
    }
}
