/*
 * Bridge handler that finishes the current activity, switches its parent MainActivity to tab 4,
 * and replies ok; calls are throttled to one per 1000 ms.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.MainActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class GiveToken extends BaseHandler{
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;
        // The host must be a child of a MainActivity. The parent reference is taken before finish
        // so the tab switch still has a target.
        MainActivity mainActivity =(MainActivity)mActivity.getParent();
        mActivity.finish();
        mainActivity.jumpTab(4);


        if (function != null) {
            function.onCallBack("ok");
        }
    }
}
