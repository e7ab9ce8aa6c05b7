/*
 * Holds one home-page entry parsed by Gson and made Serializable, with every value kept as a
 * String except the int position. Price, picture URL and play URL each have two accessor pairs,
 * and each pair reads and writes the same field. type and position are not tied to named keys and
 * start as null and 0. Like FootPrintBean, it exposes ish5 only as raw text.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageBean implements Serializable {

    @SerializedName("guid")
    private String guid;

    @SerializedName("headpicurl")
    private String headpicurl;

    @SerializedName("details")
    private String details;

    @SerializedName("name")
    private String name;

    /**
     * Reached both by getPicurl/setPicurl and by getmPicurl/setmPicurl; either pair changes the
     * same value.
     */
    @SerializedName("picurl")
    private String mPicurl;

    /**
     * Reached both by getPlayUrl/setPlayUrl and by getmPlayUrl/setmPlayUrl.
     */
    @SerializedName("play_url")
    private String mPlayUrl;

    /**
     * Reached both by getPrice/setPrice and by getmPrice/setmPrice; a write through either pair
     * shows up in both getters.
     */
    @SerializedName("price")
    private String mPrice;

    /**
     * Raw flag text; unlike FindBannerBean, this class has no helper that turns it into a boolean.
     */
    @SerializedName("ish5")
    private String ish5;

    /**
     * Stored as one String exactly as sent; nothing here splits it into separate labels.
     */
    @SerializedName("labels")
    private String labels;

    @SerializedName("themeid")
    private String themeid;

    @SerializedName("subjectid")
    private String subjectid;

    private String type;

    public String getIsh5() {
        return ish5;
    }

    public void setIsh5(String ish5) {
        this.ish5 = ish5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String mPlayUrl) {
        this.mPlayUrl = mPlayUrl;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Public and backed by accessors, so direct writes and setPosition share one value; 0 on a new
     * instance.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Same field as getPrice; the m-prefixed accessors below mirror getPicurl and getPlayUrl in
     * the same way.
     */
    public String getmPrice() {
        return mPrice;
    }

    public String getmPicurl() {
        return mPicurl;
    }

    public String getmPlayUrl() {
        return mPlayUrl;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setmPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public void setmPlayUrl(String mPlayUrl) {
        this.mPlayUrl = mPlayUrl;
    }

    /**
     * Declared beside its accessors; declaration order does not affect how Gson maps the lefttime
     * key.
     */
    @SerializedName("lefttime")
    private String lefttime;

    public String getLefttime() {
        return lefttime;
    }

    public void setLefttime(String lefttime) {
        this.lefttime = lefttime;
    }

    /**
     * Keeps the expertid key under its own name, whereas FootPrintBean and LikeBean store the same
     * key as mFameId.
     */
    @SerializedName("expertid")
    private String expertid;

    public String getExpertid() {
        return expertid;
    }

    public void setExpertid(String expertid) {
        this.expertid = expertid;
    }

    public String getThemeid() {
        return themeid;
    }

    public void setThemeid(String themeid) {
        this.themeid = themeid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }
}
