/*
 * Bridge handler that starts publishing: with no stored login token it opens LoginActivity,
 * otherwise it calls PublishTravelsActivity.jump. Both paths reply ok.
 */
package com.acme.travelbox.javascript.jsinterface;

import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.PublishTravelsActivity;
import com.acme.travelbox.util.UserInfo;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class IssueVideo extends BaseHandler {
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // Calls within 1000 ms of the previous one do nothing and send no reply, and they push the
        // window forward.
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;

        String token = UserInfo.getToken();
        if(TextUtils.isEmpty(token)){
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        }else{
            PublishTravelsActivity.jump(mActivity);
        }

        if (function != null) {
            function.onCallBack("ok");
        }
    }
}
