/*
 * Carries one banner entry parsed by Gson, with type as the only numeric field and every other
 * value kept as a String. Because it is Serializable and holds only Strings and an int, Java
 * serialization can write it without custom code. urlish5 turns the raw ish5 text into a boolean.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindBannerBean implements Serializable {

    @SerializedName("objectid")
    private String mObjectId;

    /**
     * Unlike the other fields this is an int: a missing key leaves 0, and a JSON value that is not
     * a number makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("type")
    private int mType;

    @SerializedName("subtype")
    private String mSubType;

    @SerializedName("promonum")
    private String mPromonum;

    @SerializedName("name")
    private String mName;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("picurl")
    private String mPicurl;

    @SerializedName("linkurl")
    private String mLinkurl;

    @SerializedName("htmlurl")
    private String mH5Url;

    /**
     * Raw flag text; urlish5 matches it against "1" exactly, so "true", " 1" or null all count as
     * false.
     */
    @SerializedName("ish5")
    private String ish5;

    public String getIscollect() {
        return mIscollect;
    }

    public void setIscollect(String iscollect) {
        mIscollect = iscollect;
    }

    /**
     * Declared after its accessors; field order has no effect on how Gson maps keys.
     */
    @SerializedName("iscollect")
    private String mIscollect;

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setPromonum(String promonum) {
        mPromonum = promonum;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setSubtitle(String subTitle) {
        mSubtitle = subTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setPicurl(String picUrl) {
        mPicurl = picUrl;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setLinkurl(String linkUrl) {
        mLinkurl = linkUrl;
    }

    public String getLinkurl() {
        return mLinkurl;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }

    public String getIsh5() {
        return ish5;
    }

    public void setIsh5(String ish5) {
        this.ish5 = ish5;
    }

    /**
     * Calling equals on the literal keeps this null-safe, and only the exact string "1" returns
     * true.
     */
    public boolean urlish5() {
        return "1".equals(ish5);
    }
}
