/*
 * Gson-mapped, Serializable record of one strategy entry: ids, name, status, date, share URL,
 * expertid, question and like counts, author nickname and head picture, location and a details
 * text. Every field is a String passed through plain getters and setters, so counts such as a
 * likecount of "8" stay text and missing keys give null. Since its fields are all Strings, Java
 * serialization can write it whole.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyStrategyBean implements Serializable {

    @SerializedName("picurl") private String picurl;
    /**
     * Status code as received from the key status, unchecked.
     */
    @SerializedName("status") private String mStatus;
    @SerializedName("strategyid") private String strategyid;
    @SerializedName("strategyname") private String strategyname;
    @SerializedName("date") private String mDate;
    /**
     * Share URL read from shareurl.
     */
    @SerializedName("shareurl") private String mShareUrl;
    /**
     * Read from the key expertid and exposed through getFameId.
     */
    @SerializedName("expertid") private String mFameId;
    /**
     * Question count from qacount, kept as text.
     */
    @SerializedName("qacount") private String mQaCount;
    @SerializedName("likecount") private String mLikeCount;
    @SerializedName("nickname") private String nickname;
    @SerializedName("location") private String mLocation;
    @SerializedName("headpicurl") private String headpicurl;
    /**
     * Text from the key details, exposed as getDetatils and setDetatils with that spelling.
     */
    @SerializedName("details") private String mDetatils;

    public String getHeadpicurl() {
        return headpicurl;
    }

    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getStrategyid() {
        return strategyid;
    }

    public void setStrategyid(String strategyid) {
        this.strategyid = strategyid;
    }

    public String getStrategyname() {
        return strategyname;
    }

    public void setStrategyname(String strategyname) {
        this.strategyname = strategyname;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getDetatils() {
        return mDetatils;
    }

    public void setDetatils(String detatils) {
        mDetatils = detatils;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String fameId) {
        mFameId = fameId;
    }

    public String getQaCount() {
        return mQaCount;
    }

    public void setQaCount(String qaCount) {
        mQaCount = qaCount;
    }

    public String getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(String likeCount) {
        mLikeCount = likeCount;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
