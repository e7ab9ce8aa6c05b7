/*
 * Request built with the fixed name "verifycheckcodelogin_2_1_0" and passed to its base class; its
 * single field goes out under the key checkcode.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CodeLoginRequest extends BaseProtocol {
    @SerializedName("checkcode")
    private String mCheckCode;

    public CodeLoginRequest() {
        super("verifycheckcodelogin_2_1_0");
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }
}
