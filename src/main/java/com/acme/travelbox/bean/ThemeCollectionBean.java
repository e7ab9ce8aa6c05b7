/*
 * Plain Gson model for one listed item: a seller id, name, cover url, promotion number, start time
 * and page link, each kept as the raw JSON string with no parsing or validation.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 景点门票/住宿信息/当地风俗/精选活动/交通接送/自由行/门票/租车信息
 */
public class ThemeCollectionBean {
    /**
     * Bound to the JSON key "id", not "sellerid", so the id from this payload is what getSellerId
     * returns.
     */
    @SerializedName("id")
    private String mSellerId;//卖家Id

    @SerializedName("name")
    private String mName;//景点名称

    @SerializedName("picurl")
    private String mPicurl;//景点封面url

    @SerializedName("promonum")
    private String mPromonum;

    /**
     * Kept as the unparsed string from "fromtime"; any date handling is left to callers.
     */
    @SerializedName("fromtime")
    private String mFromTime;

    @SerializedName("linkurl")
    private String mLinkurl;//景点H5链接url

    public String getmFromTime() {
        return mFromTime;
    }

    public void setmFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public void setSellerId(String mSellerId) {
        this.mSellerId = mSellerId;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public void setPromonum(String mPromonum) {
        this.mPromonum = mPromonum;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getLinkurl() {
        return mLinkurl;
    }

    public void setLinkurl(String mLinkurl) {
        this.mLinkurl = mLinkurl;
    }
}
