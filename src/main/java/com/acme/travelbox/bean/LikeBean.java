/*
 * Holds one like entry parsed by Gson and made Serializable. Several fields differ from their
 * keys: expertid fills mFameId, userid fills mFameUserId, headpicurl fills mPicurl and nickname
 * fills mContent, so getContent returns the nickname.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LikeBean implements Serializable {

    @SerializedName("expertid")
    private String mFameId;

    @SerializedName("userid")
    private String mFameUserId;

    @SerializedName("headpicurl")
    private String mPicurl;

    @SerializedName("nickname")
    private String mContent;

    /**
     * Date kept as server text; nothing here parses it.
     */
    @SerializedName("date")
    private String mDate;

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String fameId) {
        mFameId = fameId;
    }

    public String getFameUserId() {
        return mFameUserId;
    }

    public void setFameUserId(String fameUserId) {
        mFameUserId = fameUserId;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }
}
