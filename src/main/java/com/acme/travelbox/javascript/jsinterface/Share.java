/*
 * Handles a share request from the web page's JavaScript bridge by calling share() on the hosting
 * WebActivity and replying "ok", dropping calls that come within a second of the last one.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.WebActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class Share extends BaseHandler {

    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // ignore repeated calls within one second
        if (curTime - lastCallTime <= 1000) {
            // Even a dropped call resets the timer, so calls spaced under a second apart keep
            // being ignored.
            lastCallTime = curTime;
        } else {
            lastCallTime = curTime;
            ((WebActivity)mActivity).share();
            if (function != null) {
                function.onCallBack("ok");
            }
        }
    }
}
