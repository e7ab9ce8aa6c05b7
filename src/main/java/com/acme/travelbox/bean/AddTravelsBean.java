/*
 * Pairs one picture URL with its comment text, both read by Gson from picurl and comment.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class AddTravelsBean {

    @SerializedName("picurl")
    private String mPicurl;
    /**
     * The JSON key is comment, not a name matching the field.
     */
    @SerializedName("comment")
    private String mPicComment;

    public String getPicComment() {
        return mPicComment;
    }

    public void setPicComment(String mPicComment) {
        this.mPicComment = mPicComment;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }
}
