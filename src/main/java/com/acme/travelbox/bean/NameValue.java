/*
 * Holds one name that Gson reads from the "name" key; getmName returns it unchanged.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 兴趣点的一个子项。
 */
public class NameValue {

    @SerializedName("name")
    private String mName;

    public String getmName() {
        return mName;
    }
}
