/*
 * One user entry in an activity's statistics list, read by Gson: avatar URL, nickname, mobile,
 * user and expert ids, a date-time string and an int count. Everything except count stays a String
 * exactly as received, and the date-time is not parsed. It is not Serializable, unlike the
 * activity detail beans.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 活动统计用户Bean
 */

public class ActivityStatisticBean {
    /**
     * headpicurl :
     * nickname : 12***45
     * userid : 4
     * datetime : 2017-06-25 10:36:54
     */

    @SerializedName("headpicurl")
    private String mHeadPicUrl;
    @SerializedName("nickname")
    private String mNickName;
    /**
     * mobile, expertid and count are mapped although the sample above shows only four keys.
     */
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("datetime")
    private String mDateTime;
    @SerializedName("expertid")
    private String mExpertId;
    /**
     * The only numeric field: a missing count key leaves 0, and a value Gson cannot read as an int
     * fails the whole parse.
     */
    @SerializedName("count")
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public String getExpertId() {
        return mExpertId;
    }

    public void setExpertId(String expertId) {
        mExpertId = expertId;
    }

    public String getHeadPicUrl() {
        return mHeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        mHeadPicUrl = headPicUrl;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
