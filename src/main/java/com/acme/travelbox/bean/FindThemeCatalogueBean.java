/*
 * A read-only catalogue entry that Gson fills from the name, picurl and linkurl keys; it has no
 * setters, so the three values change only through deserialization.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发现页专题目录的一项。
 */
public class FindThemeCatalogueBean {

    @SerializedName("name")
    private String mName;
    @SerializedName("picurl")
    private String mPicurl;
    @SerializedName("linkurl")
    private String mLinkurl;

    public String getName() {
        return mName;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public String getLinkurl() {
        return mLinkurl;
    }
}
