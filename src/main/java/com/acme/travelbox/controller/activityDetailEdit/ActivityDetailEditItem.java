/*
 * One text or image block of a detail page, serialized by Gson under the names type, url and text.
 * The two-argument constructor leaves the server url null. For an image item, the adapter treats
 * non-empty text as a local file path.
 */
package com.acme.travelbox.controller.activityDetailEdit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityDetailEditItem implements Serializable {
    public static int TYPE_TEXT = 0;
    public static int TYPE_IMAGE = 1;

    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String mSeverUrl;
    @SerializedName("text")
    private String mText;

    public ActivityDetailEditItem(int type, String text) {
        mText = text;
        this.type = type;
    }

    public ActivityDetailEditItem(int type,String url,String text){
        this.type=type;
        mSeverUrl=url;
        mText=text;
    }
    public String getSeverUrl() {
        return mSeverUrl;
    }

    public void setSeverUrl(String severUrl) {
        mSeverUrl = severUrl;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getType() {
        return type;
    }
}
