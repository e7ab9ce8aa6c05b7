/*
 * Extends the registration reply with the values a login returns: an expert id, a session token, a
 * password, an integer type, and profile counters (coupons, friends, fans) plus a background
 * picture URL. The counters stay strings as sent, while type is read as a number. Each value has a
 * plain getter and setter, so the object can also be filled by hand.
 */
package com.acme.travelbox.dao;

import com.google.gson.annotations.SerializedName;

public class LoginInfoDao extends RegisterInfo {

    @SerializedName("expertid")
    private String mFameId;

    @SerializedName("token")
    private String mToken;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("type")
    private int mType;

    @SerializedName("couponnum")
    private String mCouponnum;

    @SerializedName("myfriendnum")
    private String mMyfriendnum;

    @SerializedName("myfansnum")
    private String mMyfansnum;

    @SerializedName("mybiobgpicurl")
    private String mMybiobgpicurl;

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }

    public String getCouponnum() {
        return mCouponnum;
    }

    public void setCouponnum(String mCouponnum) {
        this.mCouponnum = mCouponnum;
    }

    public String getMyfriendnum() {
        return mMyfriendnum;
    }

    public void setMyfriendnum(String mMyfriendnum) {
        this.mMyfriendnum = mMyfriendnum;
    }

    public String getMyfansnum() {
        return mMyfansnum;
    }

    public void setMyfansnum(String mMyfansnum) {
        this.mMyfansnum = mMyfansnum;
    }

    public String getMybiobgpicurl() {
        return mMybiobgpicurl;
    }

    public void setMybiobgpicurl(String mMybiobgpicurl) {
        this.mMybiobgpicurl = mMybiobgpicurl;
    }


    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
