/*
 * Builds the "modifymobile" request; the check code is its only own field, and the mobile number
 * comes from BaseRequest.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ChangePhoneRequest extends BaseProtocol {

    @SerializedName("checkcode")
    private String mCheckCode;

    public ChangePhoneRequest() {
        super("modifymobile");
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    public void setCheckCode(String code) {
        mCheckCode = code;
    }

}
