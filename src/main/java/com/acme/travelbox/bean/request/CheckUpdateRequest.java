/*
 * Builds the "getlastver" request, sending the current version string under "currver" as set by
 * the caller.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckUpdateRequest extends BaseProtocol {
    @SerializedName("currver")
    private String mCurrver;

    public CheckUpdateRequest() {
        super("getlastver");
    }

    public String getCurrver() {
        return mCurrver;
    }

    public void setCurrver(String curver) {
        mCurrver = curver;
    }
}
