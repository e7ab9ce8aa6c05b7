/*
 * Reads notification counters from a reply (total fans, coupons and new fans) and a message status
 * value, all as raw strings. No method here interprets them, so callers parse the counts and
 * compare the status themselves.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class MessageStatusDao extends BaseInfo {
    @SerializedName("fansnum")
    private String mfansNum;

    @SerializedName("couponnum")
    private String mCouponNum;

    @SerializedName("newfansnum")
    private String mNewFansNum;

    @SerializedName("messageStatus")
    private String mMessageStatus;

    public String getfansNum() {
        return mfansNum;
    }

    public void setfansNum(String mfansNum) {
        this.mfansNum = mfansNum;
    }

    public String getCouponNum() {
        return mCouponNum;
    }

    public void setCouponNum(String mCouponNum) {
        this.mCouponNum = mCouponNum;
    }

    public String getNewFansNum() {
        return mNewFansNum;
    }

    public void setNewFansNum(String mNewFansNum) {
        this.mNewFansNum = mNewFansNum;
    }

    public String getMessageStatus() {
        return mMessageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        mMessageStatus = messageStatus;
    }
}
