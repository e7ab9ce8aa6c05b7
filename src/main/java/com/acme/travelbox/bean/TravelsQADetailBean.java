/*
 * Plain Gson target for one detail entry, with the same seven JSON keys as TravelsCommentBean
 * minus "replycount". Unlike that class it is not Parcelable, so it cannot go into an Intent or
 * Bundle as is. The getters and setters only read and write the fields.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class TravelsQADetailBean {

    @SerializedName("qaid") private String mQAId;
    /**
     * Key "expertid" fills mFameId, which is read back through getFameId.
     */
    @SerializedName("expertid")private String mFameId;
    @SerializedName("userid")private String mUserId;
    @SerializedName("headpicurl")private String mHeadPicurl;
    @SerializedName("nickname") private String mNickName;
    @SerializedName("comment") private String mComment;
    /**
     * The date arrives and stays as an unparsed String.
     */
    @SerializedName("date") private String mDate;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getQAId() {
        return mQAId;
    }

    public void setQAId(String mQAId) {
        this.mQAId = mQAId;
    }

    public String getHeadPicurl() {
        return mHeadPicurl;
    }

    public void setHeadPicurl(String mHeadPicurl) {
        this.mHeadPicurl = mHeadPicurl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

}
