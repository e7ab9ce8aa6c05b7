/*
 * Request for "getuserbio_1_1" naming the user whose bio is wanted, written under the JSON key
 * "userid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetPresentationDetailRequest extends BaseProtocol {

    public GetPresentationDetailRequest() {
        super("getuserbio_1_1");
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
