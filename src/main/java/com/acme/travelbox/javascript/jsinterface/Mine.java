/*
 * Bridge handler that sets result code 510 with an action extra of mine, finishes the activity,
 * and replies ok; calls are throttled to one per 1000 ms.
 */
package com.acme.travelbox.javascript.jsinterface;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class Mine extends BaseHandler{
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;

        Intent intent = new Intent();
        intent.putExtra("action", "mine");
        mActivity.setResult(510, intent);
        mActivity.finish();
        if (function != null) {
            function.onCallBack("ok");
        }
    }
}
