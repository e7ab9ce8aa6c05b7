package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 退款原因选项。toString gives the text the option menu shows.
 */
public class RefundReason {

    @SerializedName("id")
    private String mID;
    @SerializedName("reason")
    private String mReason;

    public String getID() {
        return mID;
    }

    @Override
    public String toString() {
        return mReason;
    }
}
