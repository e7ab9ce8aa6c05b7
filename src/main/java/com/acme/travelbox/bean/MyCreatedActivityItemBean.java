/*
 * Gson-mapped record of one activity item, storing the picture URL, online status, name, id,
 * price, departure city, day count and a count, each as a String with a plain getter and setter.
 * Nothing is converted or checked, so a price such as "1999.00" or a day count such as "5" stays
 * text, and omitted keys leave null.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class MyCreatedActivityItemBean {

    @SerializedName("picurl") private String mPicUrl;
    @SerializedName("onlinestatus") private String mOnlineStatus;
    @SerializedName("name") private String mName;
    @SerializedName("id") private String mId;
    @SerializedName("price") private String mPrice;
    /**
     * Departure city name, taken from the key dptcityname.
     */
    @SerializedName("dptcityname") private String mDepartureCity;
    /**
     * Number of travel days from the key days, kept as text.
     */
    @SerializedName("days") private String mTravelDays;
    @SerializedName("count") private String mCount;

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getDepartureCity() {
        return mDepartureCity;
    }

    public void setDepartureCity(String departureCity) {
        mDepartureCity = departureCity;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOnlineStatus() {
        return mOnlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        mOnlineStatus = onlineStatus;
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

    public String getTravelDays() {
        return mTravelDays;
    }

    public void setTravelDays(String travelDays) {
        mTravelDays = travelDays;
    }
}
