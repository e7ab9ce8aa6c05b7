/*
 * Builds the "setpassword" request, carrying a check code and the new password under "checkcode"
 * and "pass". The setters store both exactly as passed, with no hashing or checking in this class.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest extends BaseProtocol {

    @SerializedName("checkcode")
    private String mCheckCode;
    @SerializedName("pass")
    private String mPass;

    public ChangePasswordRequest() {
        super("setpassword");
    }

    public void setCheckCode(String code) {
        mCheckCode = code;
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    public String getPass() {
        return mPass;
    }

    public void setPass(String pass) {
        mPass = pass;
    }

}
