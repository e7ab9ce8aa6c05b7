/*
 * Request for "userlogin" that keeps only the MD5Util digest of the password.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.util.MD5Util;
import com.google.gson.annotations.SerializedName;

public class LoginRequest extends BaseProtocol {

    public LoginRequest() {
        super("userlogin");
    }

    @SerializedName("password")
    private String mPassword;

    public String getPassword() {
        return mPassword;
    }

    /**
     * Pass plain text: a value already digested here would be digested again.
     */
    public void setPassword(String password) {
        mPassword = MD5Util.getMD5Str(password);
    }
}
