/*
 * Bridge handler for share payloads with the keys link, title, desc and image, dispatched on the
 * type of the host activity. TravelZixunActivity and WebActivity get the link, title and
 * description through shareCall. WebJsActivity also receives the image, through shareCar.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.activity.WebJsActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CustomShare extends BaseHandler{
    private long lastCallTime = 0;

    @Override
    public void handler(String data, CallBackFunction function) {
        long curTime = System.currentTimeMillis();
        // Same one-second throttle as the other handlers; dropped calls also refresh the
        // timestamp.
        if (curTime - lastCallTime <= 1000) {
            lastCallTime = curTime;
            return;
        }

        lastCallTime = curTime;

        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();

        // All four keys are read before dispatch, so image must be present even for hosts that do
        // not use it. A missing key makes the read throw.
        String shareurl = jsonObject.get("link").getAsString();
        String title = jsonObject.get("title").getAsString();
        String detail = jsonObject.get("desc").getAsString();
        String image = jsonObject.get("image").getAsString();
        System.out.println(data);

        if(mActivity instanceof TravelZixunActivity){
            ((TravelZixunActivity) mActivity).shareCall(shareurl, title, detail);
        }else if(mActivity instanceof WebActivity){
            ((WebActivity) mActivity).shareCall(shareurl, title, detail);
        }else if(mActivity instanceof WebJsActivity){
            ((WebJsActivity) mActivity).shareCar(shareurl, title, detail,image);
        }
    }
}
