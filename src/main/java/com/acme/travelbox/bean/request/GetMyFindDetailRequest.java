/*
 * Request carrying one discover id, written under the JSON key "discoverid", for the
 * "getdiscoverdetail" action passed to BaseProtocol.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetMyFindDetailRequest extends BaseProtocol {
    @SerializedName("discoverid")
    private String mFindId;

    public String getFindId() {
        return mFindId;
    }

    public void setFindId(String findId) {
        mFindId = findId;
    }

    public GetMyFindDetailRequest() {
        super("getdiscoverdetail");
    }
}
