/*
 * Gson fills the user id, nickname and head picture URL from their JSON keys. The class is not
 * final, so a response class can extend it to take these fields along with what BaseInfo holds.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The user fields that the log-in and mobile-check responses share.
 */
public class RegisterInfo extends BaseInfo {

    @SerializedName("userid")
    private String mUserId;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("headpicurl")
    private String mHeadUrl;

    public String getUserId() {
        return mUserId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }
}
