/*
 * Request for "modifypwd" carrying old and new passwords, each stored only as the
 * MD5Util.getMD5Str digest of whatever its setter receives.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.util.MD5Util;
import com.google.gson.annotations.SerializedName;

public class ModifyPasswordRequest extends BaseProtocol {
    public ModifyPasswordRequest() {
        super("modifypwd");
    }

    @SerializedName("newpwd")
    private String mNewPassword;

    public String getNewPassword() {
        return mNewPassword;
    }

    /**
     * Callers pass plain text; the getters return digests, and the two setters may run in either
     * order.
     */
    public void setNewPassword(String newPassword) {
        mNewPassword = MD5Util.getMD5Str(newPassword);
    }

    @SerializedName("oldpwd")
    private String mOldPassword;

    public String getOldPassword() {
        return mOldPassword;
    }

    public void setOldPassword(String oldPassword) {
        mOldPassword = MD5Util.getMD5Str(oldPassword);
    }
}
