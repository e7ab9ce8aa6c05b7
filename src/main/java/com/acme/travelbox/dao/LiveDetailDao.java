/*
 * Gson fills the three read-only fields from the "name", "comment" and "picurl" keys. With no
 * setters, instances come only from parsing, and absent keys stay null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 直播群资料：名称、简介和封面地址。
 */
public class LiveDetailDao extends BaseInfo {

    @SerializedName("name")
    private String mName;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("picurl")
    private String mPicurl;

    public String getName() {
        return mName;
    }

    public String getComment() {
        return mComment;
    }

    public String getPicurl() {
        return mPicurl;
    }
}
