/*
 * Holds a user's profile response. Gson fills each field from the JSON key named in its
 * @SerializedName: location, gender, head picture, nickname, mobile number, introduction,
 * background picture, and fan and friend counts. Every value, counts included, is kept as a string
 * exactly as received. Each getter returns its value unchanged, or null when the key was absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 用户详情返回实体
 */
public class UserDetailsDao extends BaseInfo {

	/**
	 * 地址(省市), 性别, 头像地址, 昵称
	 */
    @SerializedName("city")
    private String mCity;

    /**
     * Gender stays the raw string from the server, because this class does not map it to any fixed
     * set of values.
     */
    @SerializedName("gender")
    private String mGender;

    @SerializedName("headpicurl")
    private String mHeadPicUrl;

    @SerializedName("nickname")
    private String mNickName;

    /**
     * Province comes from its own "province" key, separate from "city", so callers that join the
     * two for display must handle either one being null.
     */
    @SerializedName("province")
    private String mProvince;

    /**
     * 手机号码
     */
    @SerializedName("mobile")
    private String mMobile;

    /**
     * 个人介绍
     */
    @SerializedName("introduce")
    private String mIntroduce;

    /**
     * 背景图
     */
    @SerializedName("mybiobgpicurl")
    private String mPiobgpicurl;

	/**
	 * 粉丝数
	 */
	@SerializedName("myfansnum")
    private String mMyfansnum;
    /**
     * 好友数
     */
	@SerializedName("myfriendnum")
    private String mMyfriendnum;

    /**
     * Friend and fan counts are strings, so callers must parse them and handle null or non-numeric
     * text.
     */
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

    public String getIntroduce() {
        return mIntroduce;
    }

    public void setIntroduce(String introduce) {
        mIntroduce = introduce;
    }

    /**
     * Returns the background image URL read from the "mybiobgpicurl" key.
     */
    public String getPiobgpicurl() {
        return mPiobgpicurl;
    }

    public void setPiobgpicurl(String piobgpicurl) {
        mPiobgpicurl = piobgpicurl;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getHeadPicUrl() {
        return mHeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        mHeadPicUrl = headPicUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }
}
