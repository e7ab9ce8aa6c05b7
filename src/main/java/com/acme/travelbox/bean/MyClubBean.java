/*
 * Gson-mapped record of one club, read from the keys sellerid, name, point, clubnumber, viewsum,
 * commentsum, desc and picurl into plain String fields with matching getters and setters. Counts
 * and the point value stay text, so "120" is not a number until a caller parses it. Any key the
 * server omits leaves its field null.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class MyClubBean {

    @SerializedName("sellerid") private String mSellerId;
    /**
     * Club name, taken from the key name.
     */
    @SerializedName("name") private String mClubName;
    @SerializedName("point") private String mPoint;
    @SerializedName("clubnumber") private String mClubNumber;
    @SerializedName("viewsum") private String mViewSum;
    @SerializedName("commentsum") private String mCommentSum;
    /**
     * Description text, taken from the key desc.
     */
    @SerializedName("desc") private String mDesc;
    @SerializedName("picurl") private String mPicurl;

    public String getSellerId() {
        return mSellerId;
    }

    public void setSellerId(String sellerId) {
        mSellerId = sellerId;
    }

    public String getClubName() {
        return mClubName;
    }

    public void setClubName(String clubName) {
        mClubName = clubName;
    }

    public String getPoint() {
        return mPoint;
    }

    public void setPoint(String point) {
        mPoint = point;
    }

    public String getClubNumber() {
        return mClubNumber;
    }

    public void setClubNumber(String clubNumber) {
        mClubNumber = clubNumber;
    }

    public String getViewSum() {
        return mViewSum;
    }

    public void setViewSum(String viewSum) {
        mViewSum = viewSum;
    }

    public String getCommentSum() {
        return mCommentSum;
    }

    public void setCommentSum(String commentSum) {
        mCommentSum = commentSum;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }
}
