/*
 * Builds the "verifycheckcode" request on top of MobileBaseProtocol, adding the entered code under
 * the key "checkcode".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckVerifyCodeRequest extends MobileBaseProtocol {

    @SerializedName("checkcode")
    private String mVerficationCode;

    public CheckVerifyCodeRequest() {
        super("verifycheckcode");
    }

    public String getVerficationCode() {
        return mVerficationCode;
    }

    public void setVerficationCode(String code) {
        mVerficationCode = code;
    }

}
