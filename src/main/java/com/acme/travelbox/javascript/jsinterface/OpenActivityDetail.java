/*
 * Bridge handler, registered as openactidetail, that logs an analytics event and opens the
 * activity detail screen with the raw payload string. It has no throttle and sends no reply.
 */
package com.acme.travelbox.javascript.jsinterface;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class OpenActivityDetail extends BaseHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"zhuantihuodong");
        ActivityDetailActivity.jump(mActivity, data);
    }

    @Override
    public String getHandlerName() {
        return "openactidetail";
    }
}
