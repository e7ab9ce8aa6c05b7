/*
 * Holds a themed entry's id, name, cover url, type, number and sub-page url as Gson fills them
 * from the annotated keys. It implements Serializable rather than Parcelable, so it travels
 * through Java serialization.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专题 FragmentBean
 */
public class ThemeBean implements Serializable {
    @SerializedName("themeid")
    private String mThemeId;

    @SerializedName("themename")
    private String mThemeName;

    @SerializedName("picurl")
    private String mPicurl;

    /**
     * Raw string from JSON; nothing in this class checks or interprets its values.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("no")
    private String no;

    /**
     * Read and written only as a whole string; no url validation happens here.
     */
    @SerializedName("subh5url")
    private String subh5url;

    public String getThemeId() {
        return mThemeId;
    }

    public void setThemeId(String mThemeId) {
        this.mThemeId = mThemeId;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public void setThemeName(String mThemeName) {
        this.mThemeName = mThemeName;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getType() {
        return type;
    }

    public String getSubh5url() {
        return subh5url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubh5url(String subh5url) {
        this.subh5url = subh5url;
    }
}
