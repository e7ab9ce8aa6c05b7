/*
 * Request with the fixed name "getisexpert" that carries one user ID, written under the key
 * "uesid" exactly as spelled.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class DarenCheckRequest extends BaseProtocol {

    @SerializedName("uesid")
    private String mUserId;

    public DarenCheckRequest() {
        super("getisexpert");
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
