package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活动费用说明的一项。Serializable because ActivityDetailBean, which holds a list of these, is
 * passed in Intents.
 */
public class ExpenseDetailBean implements Serializable {

    @SerializedName("category")
    private String mCategory;
    @SerializedName("desc")
    private String mDesc;

    public String getCategory() {
        return mCategory;
    }

    public String getDesc() {
        return mDesc;
    }
}
