/*
 * A Serializable holder for one strategy entry as Gson maps it from JSON: details, share and
 * picture URLs, author fields, counts, and like and follow flags. Counts and flags are kept as
 * strings except sharecount. Two helpers turn raw fields into derived values: isConcern reads the
 * follow flag as a boolean, and getImgUrl returns the picture URL or null.
 */
package com.acme.travelbox.bean.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can pass through Java serialization. Every field is a
 * String or an Integer, and both of those types are serializable.
 */
public class StrategyBean implements Serializable {

    @SerializedName("details")
    private String mDetatils;
    @SerializedName("shareurl")
    private String mShareUrl;
    @SerializedName("expertid")
    private String mFameId;
    /**
     * Counts arrive as strings and are not parsed here. A caller wanting a number must parse them
     * and handle null or non-numeric text.
     */
    @SerializedName("qacount")
    private String mQaCount;
    @SerializedName("likecount")
    private String mLikeCount;
    @SerializedName("date")
    private String mDate;
    @SerializedName("islike")
    private String isLike ;
    @SerializedName("userid")
    private String userid ;
    @SerializedName("headpicurl")
    private String headpicurl ;
    @SerializedName("nickname")
    private String nickname ;
    @SerializedName("strategyid")
    private String strategyid ;
    @SerializedName("strategyname")
    private String strategyname ;
    @SerializedName("picurl")
    private String picUrl ;
    /**
     * A boxed Integer, so it is null when the key is missing from the JSON. Unboxing it directly
     * would then throw a NullPointerException.
     */
    @SerializedName("sharecount")
    private Integer sharecount;
    @SerializedName("isconcern")//1 已关注
    private String isconcern;
    
    
    
    
    public String getDetatils() {
        return mDetatils;
    }
    public void setDetatils(String mDetatils) {
        this.mDetatils = mDetatils;
    }
    public String getShareUrl() {
        return mShareUrl;
    }
    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }
    public String getFameId() {
        return mFameId;
    }
    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }
    public String getQaCount() {
        return mQaCount;
    }
    public void setQaCount(String mQaCount) {
        this.mQaCount = mQaCount;
    }
    public String getLikeCount() {
        return mLikeCount;
    }
    public void setLikeCount(String mLikeCount) {
        this.mLikeCount = mLikeCount;
    }
    /**
     * The reader is named getmDate and is paired with setDate.
     */
    public String getmDate() {
        return mDate;
    }
    public void setDate(String mDate) {
        this.mDate = mDate;
    }
    public String getIsLike() {
        return isLike;
    }
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getHeadpicurl() {
        return headpicurl;
    }
    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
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
    public String getPicUrl() {
        return picUrl;
    }
    
    public Integer getSharecount() {
        return sharecount;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    
    public void setSharecount(Integer sharecount) {
        this.sharecount = sharecount;
    }
    public String getIsconcern() {
        return isconcern;
    }
    public void setIsconcern(String isconcern) {
        this.isconcern = isconcern;
    }
    
    /**
     * True only for exactly "1"; null, "0" or any other text yields false. A null isconcern cannot
     * throw here because the literal is the receiver of equals.
     */
    public boolean isConcern() {
        return "1".equals(isconcern);
    }
    
    /**
     * Returns picUrl unless TextUtils.isEmpty reports it as null or empty, in which case it
     * returns null. So "" becomes null, and a non-empty URL passes through unchanged.
     */
    public String getImgUrl() {
        String imgUrl = null;
        if(!TextUtils.isEmpty(picUrl)) {
            imgUrl = picUrl;
        }
        return imgUrl;
    }
    
    
}
