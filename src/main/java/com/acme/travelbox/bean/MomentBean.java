/*
 * Gson-mapped record for one feed entry, mixing fields for several kinds of content such as live,
 * price, video and a travel-note list. All fields are strings except the nested list. Two
 * accessors convert values: isLike and setIsLike translate between the "1"/"0" flag and a boolean,
 * and getType parses the type string into an int. Fields the server leaves out stay null.
 */
package com.acme.travelbox.bean;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentBean {

    /**
     * Question count, read from qacount and kept as text.
     */
    @SerializedName("qacount") private String qaNum;
    @SerializedName("id") private String mId;
    @SerializedName("title") private String title;
    @SerializedName("count") private String mCount;
    @SerializedName("date") private String mDate;
    /**
     * Stored as text but read back through getType as an int, so it must hold a decimal integer by
     * the time getType is called.
     */
    @SerializedName("type") private String mType;
    /**
     * A second type value from the key type0, with its own getter and setter and no parsing.
     */
    @SerializedName("type0") private String mType0;
    @SerializedName("describe") private String describe;
    @SerializedName("headpicurl") private String headPicurl;
    @SerializedName("nickname") private String nickName;
    @SerializedName("expertid") private String mFameId;
    @SerializedName("islike") private String isLike;
    @SerializedName("dptcityname") private String mDeparture;
    @SerializedName("price") private String mPrice;
    @SerializedName("hxgroupid") private String mHxgroupId;
    @SerializedName("shareurl") private String shareUrl;
    @SerializedName("onlinestatus") private String onlineStatus;
    @SerializedName("livedate") private String mLiveDate;
    @SerializedName("livestatus") private String mLiveStatus;
    /**
     * Picture URL read from objpicurl, not picurl.
     */
    @SerializedName("objpicurl") private String mPicurl;
    @SerializedName("videoaddr") private String videoaddr;
    @SerializedName("describes") private String describes;
    /**
     * Nested travelnotelist array, mapped element by element to TravelsDetailBean; it is null if
     * the key is absent.
     */
    @SerializedName("travelnotelist")
    private List<TravelsDetailBean> mTravelsDetailList;

    public List<TravelsDetailBean> getTravelsDetailList() {
        return mTravelsDetailList;
    }

    public void setTravelsDetailList(List<TravelsDetailBean> travelsDetailList) {
        mTravelsDetailList = travelsDetailList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHxgroupId() {
        return mHxgroupId;
    }

    public void setHxgroupId(String hxgroupId) {
        mHxgroupId = hxgroupId;
    }

    /**
     * True only for the exact string "1"; "0", other text or null give false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    /**
     * Writes "1" for true and "0" for false, so isLike reads back the boolean passed in:
     * setIsLike(true) then isLike() returns true.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike ? "1" : "0";
    }

    /**
     * Parses on every call with Integer.parseInt, so "2" returns 2. Null, "" and "2a" throw
     * NumberFormatException, as does an out-of-range value such as "3000000000".
     */
    public int getType() {
        return Integer.parseInt(mType);
    }

    /**
     * Unlike getType, this takes a String and stores it unchecked, so a bad value only fails at
     * the next getType.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getQaNum() {
        return qaNum;
    }

    public void setQaNum(String qaNum) {
        this.qaNum = qaNum;
    }

    public String getDeparture() {
        return mDeparture;
    }

    public void setDeparture(String departure) {
        mDeparture = departure;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String fameId) {
        mFameId = fameId;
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

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLiveDate() {
        return mLiveDate;
    }

    public void setLiveDate(String liveDate) {
        mLiveDate = liveDate;
    }

    public String getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        mLiveStatus = liveStatus;
    }

    /**
     * The getter and setter keep the field's m prefix in their names.
     */
    public String getmType0() {
        return mType0;
    }

    public void setmType0(String mType0) {
        this.mType0 = mType0;
    }

    public String getVideoaddr() {
        return videoaddr;
    }

    public void setVideoaddr(String videoaddr) {
        this.videoaddr = videoaddr;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }
}
