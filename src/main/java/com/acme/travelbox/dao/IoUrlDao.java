/*
 * Gson fills both fields from the response. What url holds depends on type, so check getType
 * before using getUrl; a missing key gives null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 直播地址：type "2" 直播中（url 为直播流），"3" 已结束（url 为回放），"4" 未开始。
 */
public class IoUrlDao extends BaseInfo {

    @SerializedName("url")
    private String mUrl;
    @SerializedName("type")
    private String mType;

    public String getUrl() {
        return mUrl;
    }

    public String getType() {
        return mType;
    }
}
