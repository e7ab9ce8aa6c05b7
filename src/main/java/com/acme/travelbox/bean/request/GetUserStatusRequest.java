/*
 * Request for "getUserStatus" carrying a user id under "userid" and an app id under "appid"; both
 * are plain strings that their setters store unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetUserStatusRequest extends BaseProtocol {

    public GetUserStatusRequest() {
        super("getUserStatus");
    }
    @SerializedName("userid")
    private String mUserId;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @SerializedName("appid")
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
