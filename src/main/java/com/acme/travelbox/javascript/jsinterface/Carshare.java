/*
 * Bridge handler that reads a share link, title and description from a JSON payload and passes
 * them to shareCall on the hosting activity. This happens only when the host is a
 * TravelZixunActivity or a WebActivity; other hosts get nothing.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.WebActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Carshare extends BaseHandler{
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // A dropped call still refreshes the timestamp, so calls arriving every 500 ms are all
        // ignored after the first.
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;


        // The keys shareurl, title and detail must all be present. Gson's get returns null for a
        // missing key, and the getAsString call that follows then throws.
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        String shareurl = jsonObject.get("shareurl").getAsString();
        String title = jsonObject.get("title").getAsString();
        String detail = jsonObject.get("detail").getAsString();

        if(mActivity instanceof TravelZixunActivity){
            ((TravelZixunActivity) mActivity).shareCall(shareurl, title, detail);
        }else if(mActivity instanceof WebActivity){
            ((WebActivity) mActivity).shareCall(shareurl, title, detail);
        }
    }
}
