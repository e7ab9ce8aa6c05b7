/*
 * Request for "modifymobile" on MobileBaseProtocol; the verification code is written under the key
 * "modifymobile", the same string as the action.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ModifyMobileRequest extends MobileBaseProtocol {

    @SerializedName("modifymobile")
    private String mVerCode;

    public String getVerCode() {
        return mVerCode;
    }

    public void setVerCode(String verCode) {
        mVerCode = verCode;
    }

    public ModifyMobileRequest() {
        super("modifymobile");
    }
}
