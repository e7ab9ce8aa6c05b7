/*
 * Bridge handler that opens a TravelZixunActivity from a payload with an optional id and type and
 * a required htmlurl, then replies ok. Calls within 1000 ms of the previous one are dropped and
 * restart that window.
 */
package com.acme.travelbox.javascript.jsinterface;

import android.util.Log;

import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.bean.Theme;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class Opennewpage extends BaseHandler {
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;

        Theme theme = new Theme();
        try {
            JSONObject jsonObject = new JSONObject(data);
            Log.e("Opennewpage", data + " ");
            // id and type are read only when present. htmlurl is read with getString, so a payload
            // without it throws here and leaves the link unset.
            if(jsonObject.has("id")){
                theme.setId(jsonObject.getString("id"));
            }
            if(jsonObject.has("type")){
                theme.setTemplateNo(jsonObject.getString("type"));
            }
            theme.setLinkurl(jsonObject.getString("htmlurl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, with whatever fields were set. The collect flag comes
        // from a new Theme rather than the payload, and the page title is a fixed string.
        TravelZixunActivity.jump(mActivity,theme.getId(),theme.getIscollect(),theme.getLinkurl(),"资讯详情");


        if (function != null) {
            function.onCallBack("ok");
        }
    }
}
