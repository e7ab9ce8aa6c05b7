/*
 * Carries a reply's "fromtime" and "totime" values as the raw strings Gson reads, with no parsing
 * and no check between the two.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class GetActiDateDao extends BaseInfo {
    @SerializedName("fromtime")
    private String mFromTime;

    @SerializedName("totime")
    private String mToTime;

    public String getFromTime() {
        return mFromTime;
    }

    public void setFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getToTime() {
        return mToTime;
    }

    public void setToTime(String mToTime) {
        this.mToTime = mToTime;
    }
}
