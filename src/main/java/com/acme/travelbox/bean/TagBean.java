package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 兴趣标签。Serializable because ActivityDetailBean, which holds a list of these, is passed in
 * Intents.
 */
public class TagBean implements Serializable {

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
