/*
 * Turns the reply's "used" string into a yes-or-no answer on whether a mobile number is already
 * taken.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class MobileUsedDao extends BaseInfo {
    @SerializedName("used")
    private String mIsMobileUsed;

    /**
     * True only for "1"; "0", any other value, or a missing key gives false.
     */
    public boolean getIsMobileUsed()
    {
        return "1".equals(mIsMobileUsed);
    }

    public void setIsMobileUsed(String isMobileUsed) {
        this.mIsMobileUsed = isMobileUsed;
    }
}
