/*
 * Request for "userlogout" built on MobileBaseProtocol, carrying the user id under the JSON key
 * "userid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest extends MobileBaseProtocol {

    public LogoutRequest() {
        super("userlogout");
    }

    @SerializedName("userid")
    private String mUserId;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

}
