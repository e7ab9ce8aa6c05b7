/*
 * Gson-mapped entry with a type, a no value and a picture URL, plus a native URL field that
 * carries no @SerializedName.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class NewFindBean {

    private String mNativeUrl;
    @SerializedName("type") private String mType;
    @SerializedName("no") private String no;
    @SerializedName("picurl") private String mPicurl;

    public String getNativeUrl() {
        return mNativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        mNativeUrl = nativeUrl;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }
}
