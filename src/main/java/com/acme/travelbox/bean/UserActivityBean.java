/*
 * Gson target for one activity listing with twelve String fields, among them "name", "price",
 * "days" and "count". It implements Serializable, so instances can be passed whole in a Bundle or
 * Intent extra. With no serialVersionUID declared, the JVM computes one from the class shape, so
 * adding or removing fields makes older serialized copies unreadable.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserActivityBean implements Serializable {

    /**
     * Key "id" fills mActiId and "count" fills mAttentNum; they are read through getActiId and
     * getAttentNum.
     */
    @SerializedName("id")private String mActiId;
    @SerializedName("expertid")private String mFameId;
    /**
     * headPicurl and nickName lack the m prefix the other fields use; their JSON keys are
     * "headpicurl" and "nickname".
     */
    @SerializedName("headpicurl")private String headPicurl;
    @SerializedName("date")private String mDate;
    @SerializedName("name")private String mActiName;
    @SerializedName("picurl")private String mPicurl;
    @SerializedName("nickname")private String nickName;
    /**
     * Price, days and count stay Strings, so arithmetic or sorting on them needs parsing first. In
     * string order "10" would come before "9".
     */
    @SerializedName("price")private String mPrice;
    /**
     * Key "dptcityname" fills mDpart.
     */
    @SerializedName("dptcityname")private String mDpart;
    @SerializedName("days")private String mDays;
    @SerializedName("count")private String mAttentNum;
    @SerializedName("onlinestatus")private String mOnlineStatus;

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }

    public String getHeadPicurl() {
        return headPicurl;
    }

    public void setHeadPicurl(String headPicurl) {
        this.headPicurl = headPicurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getActiId() {
        return mActiId;
    }

    public void setActiId(String mActiId) {
        this.mActiId = mActiId;
    }

    public String getActiName() {
        return mActiName;
    }

    public void setActiName(String mActiName) {
        this.mActiName = mActiName;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getDpart() {
        return mDpart;
    }

    public void setDpart(String mDpart) {
        this.mDpart = mDpart;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String mDays) {
        this.mDays = mDays;
    }

    public String getAttentNum() {
        return mAttentNum;
    }

    public void setAttentNum(String mAttentNum) {
        this.mAttentNum = mAttentNum;
    }

    public String getOnlineStatus() {
        return mOnlineStatus;
    }

    public void setOnlineStatus(String mOnlineStatus) {
        this.mOnlineStatus = mOnlineStatus;
    }
}
