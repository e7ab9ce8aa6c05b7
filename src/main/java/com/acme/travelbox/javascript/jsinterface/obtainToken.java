/*
 * Answers a JavaScript bridge request for the login token: with a stored token it calls the page's
 * obtainTokenCall function, otherwise it opens LoginActivity for a result; repeated calls within a
 * second are ignored.
 */
package com.acme.travelbox.javascript.jsinterface;

import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.util.UserInfo;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class obtainToken extends BaseHandler {

    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // ignore repeated calls within one second
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
        } else {
            lastCallTime = curTime;
            String token = UserInfo.getToken();
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                // Request code 12 marks the login result for the hosting activity's
                // onActivityResult; the bridge callback is not answered on either path.
                mActivity.startActivityForResult(intent, 12);
            } else {
                mBridgeWebView.loadUrl("javascript:obtainTokenCall('" + UserInfo.getToken() + "')");
            }
        }
    }
}
