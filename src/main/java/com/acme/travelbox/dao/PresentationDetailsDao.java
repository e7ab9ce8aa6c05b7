package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PresentationDetailsDao extends BaseInfo implements Serializable {

    @SerializedName("headpicurl")
    private String mHeadPicUrl;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCity;
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("nickname")
    private String mNickName;
    /**
     * Kept as received; no mapping of codes to labels happens here.
     */
    @SerializedName("gender")
    private String mGender;
    @SerializedName("introduce")
    private String mIntroduce;
    @SerializedName("mybiobgpicurl")
    private String mBiobgpicurl;
    /**
     * Kept as text and not parsed here. Its accessors keep the lowercase m in their names:
     * getmFansSum and setmFansSum.
     */
    @SerializedName("fanssum")
    private String mFansSum;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("isconcern")
    private String mIsConcern;

    public String getmFansSum() {
        return mFansSum;
    }

    public void setmFansSum(String mFansSum) {
        this.mFansSum = mFansSum;
    }

    public String getBiobgpicurl() {
        return mBiobgpicurl;
    }

    public void setBiobgpicurl(String mBiobgpicurl) {
        this.mBiobgpicurl = mBiobgpicurl;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getHeadPicUrl() {
        return mHeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        mHeadPicUrl = headPicUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getIntroduce() {
        return mIntroduce;
    }

    public void setIntroduce(String mIntroduce) {
        this.mIntroduce = mIntroduce;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    /**
     * Raw flag text, null when "isconcern" was absent; isConcern gives the boolean form of the
     * same field.
     */
    public String getIsConcern() {
        return mIsConcern;
    }

    /**
     * True only for the exact text "1", so null, "0" or any other value reads as false.
     */
    public boolean isConcern() {
        return "1".equals(mIsConcern);
    }


    public void setIsConcern(String mIsConcern) {
        this.mIsConcern = mIsConcern;
    }
}
