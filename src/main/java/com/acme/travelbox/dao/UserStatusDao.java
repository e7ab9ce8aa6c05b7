/*
 * Holds the user status response, reading the status from "userstatus" and its message from
 * "usermsg", both as strings.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 用户状态接口
 */
public class UserStatusDao extends BaseInfo{

    @SerializedName("userstatus")
    private String mUserStatus;

    @SerializedName("usermsg")
    private String mMsg;

    public String getUserStatus() {
        return mUserStatus;
    }

    public void setUserStatus(String mUserStatus) {
        this.mUserStatus = mUserStatus;
    }

    /**
     * Returns the text read from the usermsg key, or null if the key is absent.
     */
    public String getUserMsg() {
        return mMsg;
    }

    public void setUserMsg(String mMsg) {
        this.mMsg = mMsg;
    }

}
