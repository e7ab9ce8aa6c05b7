/*
 * Wraps a WeChat order response; Gson builds a WeChatOrder from the JSON object under the key
 * "info".
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.WeChatOrder;
import com.google.gson.annotations.SerializedName;

/**
 * 微信订单返回实体类
 */
public class WeChatOrderDao extends BaseInfo {

    @SerializedName("info")
    private WeChatOrder mOrderInfo;

    /**
     * Null when the response has no info object.
     */
    public WeChatOrder getOrderInfo() {
        return mOrderInfo;
    }

    public void setOrderInfo(WeChatOrder orderInfo) {
        mOrderInfo = orderInfo;
    }
}
