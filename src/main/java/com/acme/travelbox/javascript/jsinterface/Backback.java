/*
 * Finishes the hosting activity and replies ok when a callback is given. Calls no more than 1000
 * ms after the previous call are dropped and also restart that window.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class Backback extends BaseHandler{
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;

        mActivity.finish();
        if (function != null) {
            function.onCallBack("ok");
        }
    }
}
