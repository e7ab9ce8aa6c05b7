package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;


/**
 * Fields every server response carries: status "0" is success, "3" an invalid token, anything
 * else an error that msg describes.
 */
public class BaseInfo {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("msg")
    private String mMsg;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
