/*
 * Holds one theme activity card as parsed by Gson. The collect flag is text in the JSON but a
 * boolean in the API: isCollect reads it, and setIsCollect writes "1" or "0" back, so the two stay
 * in the same encoding. Prices and the old price are passed through as server Strings without any
 * conversion.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Theme activity card. The server's "desc" key lands in mSubtitle. Serializable so that a
 * parcelled Theme carries its cards.
 */
public class FindThemeActivityBean implements Serializable {

    @SerializedName("id")
    private String mId;

    @SerializedName("promonum")
    private String mPromoNum;

    /**
     * Only "1" counts as collected; null, "0", "true" or any other text makes isCollect return
     * false.
     */
    @SerializedName("iscollect")
    private String mIsCollect;

    @SerializedName("name")
    private String mName;

    @SerializedName("desc")
    private String mSubtitle;

    @SerializedName("picurl")
    private String mPicUrl;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("oldprice")
    private String mOldPrice;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isCollect() {
        return "1".equals(mIsCollect);
    }

    /**
     * Writes the same "1"/"0" encoding that isCollect reads, so a value set here survives another
     * Gson round-trip.
     */
    public void setIsCollect(boolean collect) {
        mIsCollect = collect ? "1" : "0";
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getPromoNum() {
        return mPromoNum;
    }

    public void setPromoNum(String promoNum) {
        mPromoNum = promoNum;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public void setOldPrice(String oldPrice) {
        mOldPrice = oldPrice;
    }
}
