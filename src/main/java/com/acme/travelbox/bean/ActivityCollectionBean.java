/*
 * Holds one activity entry as Gson reads it from JSON, keeping every mapped value, including days,
 * view count and price, as a raw String for callers to parse or show. Only isQiNeed turns a value
 * into a boolean, and isConcern is local state that starts as true. Unlike ActivityDetailBean,
 * this class is not Serializable, so it cannot travel through Java serialization as the detail
 * bean can.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class ActivityCollectionBean {


    /**
     * activityid : 1
     * actiname : 十年一次，去看日全食了…
     * picurl :
     * days : 3
     * departcity : 厦门
     * viewsum : 0
     * onlinestatus : 1
     * price : 999
     * labelList : 国内->湖南->长沙
     * fromtime : 2018年8月11日 周六 20:00
     * qi : 1
     * price_type : 2
     */

    @SerializedName("activityid")
    private String activityId;
    @SerializedName("actiname")
    private String mActivityName;
    @SerializedName("picurl")
    private String mPicurl;
    @SerializedName("days")
    private String mDays;
    @SerializedName("departcity")
    private String mDepartcity;
    @SerializedName("viewsum")
    private String mViewSum;
    /**
     * Kept as the raw status string; no method here reads it as a flag, unlike isOnline in
     * ActivityDetailBean.
     */
    @SerializedName("onlinestatus")
    private String isOnlinestatus;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("labelList")
    private String mLabelList;
    /**
     * Free text such as the sample date above, not parsed into a date or time.
     */
    @SerializedName("fromtime")
    private String mFromTime;
    @SerializedName("qi")
    private String qi;
    @SerializedName("price_type")
    private String mPriceType;

    private boolean isConcern=true;

    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String mPriceType) {
        this.mPriceType = mPriceType;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public String getmFromTime() {
        return mFromTime;
    }

    public void setmFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String mActivityName) {
        this.mActivityName = mActivityName;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String mDays) {
        this.mDays = mDays;
    }

    public String getDepartcity() {
        return mDepartcity;
    }

    public void setDepartcity(String mDepartcity) {
        this.mDepartcity = mDepartcity;
    }

    public String getViewSum() {
        return mViewSum;
    }

    public void setViewSum(String mViewSum) {
        this.mViewSum = mViewSum;
    }

    public String getIsOnlinestatus() {
        return isOnlinestatus;
    }

    public void setIsOnlinestatus(String isOnlinestatus) {
        this.isOnlinestatus = isOnlinestatus;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getLabelList() {
        return mLabelList;
    }

    public void setLabelList(String mLabelList) {
        this.mLabelList = mLabelList;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text such as " 1" gives false,
     * and qi has no other accessor.
     */
    public boolean isQiNeed(){return "1".equals(qi);}
}
