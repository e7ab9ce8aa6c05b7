/*
 * Holds the user record that Gson parses from the token log-in response, with every field
 * read-only. Unlike the other result classes here, type is an int, so a response without "type"
 * reads as 0 rather than null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 用 token 登录得到的用户信息。type 1 表示登录失败。
 */
public class UserInfoDao extends BaseInfo {

    /**
     * As a primitive int, an absent key leaves 0, which does not equal the failure value 1.
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("userid")
    private String mUserid;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("token")
    private String mToken;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("headpicurl")
    private String mHeadpicurl;
    @SerializedName("mybiobgpicurl")
    private String mMybiobgpicurl;
    /**
     * Friend and fan counts arrive as strings and must be parsed before any arithmetic.
     */
    @SerializedName("myfriendnum")
    private String mMyfriendnum;
    @SerializedName("myfansnum")
    private String mMyfansnum;

    public int getType() {
        return mType;
    }

    public String getUserid() {
        return mUserid;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getToken() {
        return mToken;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getHeadpicurl() {
        return mHeadpicurl;
    }

    public String getMybiobgpicurl() {
        return mMybiobgpicurl;
    }

    public String getMyfriendnum() {
        return mMyfriendnum;
    }

    public String getMyfansnum() {
        return mMyfansnum;
    }
}
