/*
 * Gson-mapped record for one live session, holding its JSON string fields plus a local tag that no
 * @SerializedName key names. Every value stays a String as received, counts and dates included, so
 * callers parse them. The one derived accessor, IsConcern, turns the concern flag into a boolean.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class LiveBean {

    private String tag;

    @SerializedName("date") private String mDate;
    @SerializedName("headpicurl") private String mHeadPicurl;
    /**
     * The people count arrives under peoplecount and is kept as text, for example "12", not as a
     * number.
     */
    @SerializedName("peoplecount") private String mMemberSum;
    /**
     * Read from the JSON key expertid and exposed through getFameId and setFameId.
     */
    @SerializedName("expertid") private String mFameId;
    @SerializedName("nickname") private String mNickName;
    @SerializedName("livedate") private String mLiveDate;
    @SerializedName("liveid") private String mLiveId;
    @SerializedName("livestatus") private String mLiveStatus;
    @SerializedName("userid") private String mUserId;
    @SerializedName("hxgroupid") private String mHxGroupId;
    @SerializedName("name") private String mLiveName;
    @SerializedName("picurl") private String mPicurl;
    @SerializedName("comment") private String mDescribe;
    @SerializedName("isconcern") private String isConcern;

    public String getMTag() {
        return tag;
    }

    public void setMTag(String tag) {
        this.tag = tag;
    }

    public String getLiveDate() {
        return mLiveDate;
    }

    public void setLiveDate(String liveDate) {
        mLiveDate = liveDate;
    }

    /**
     * True only when the stored flag is exactly "1". "0", any other text or a missing key (null)
     * give false, and null cannot throw because the literal is the receiver.
     */
    public boolean IsConcern() {
        return "1".equals(isConcern);
    }

    /**
     * Takes the raw flag string, so only passing "1" makes IsConcern return true.
     */
    public void setIsConcern(String isConcern) {
        this.isConcern = isConcern;
    }

    public String getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        mLiveStatus = liveStatus;
    }

    public String getHxGroupId() {
        return mHxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        mHxGroupId = hxGroupId;
    }

    public String getHeadPicurl() {
        return mHeadPicurl;
    }

    public void setHeadPicurl(String headPicurl) {
        mHeadPicurl = headPicurl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String fameId) {
        mFameId = fameId;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getMemberSum() {
        return mMemberSum;
    }

    public void setMemberSum(String memberSum) {
        mMemberSum = memberSum;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public String getLiveName() {
        return mLiveName;
    }

    public void setLiveName(String liveName) {
        mLiveName = liveName;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }


}
