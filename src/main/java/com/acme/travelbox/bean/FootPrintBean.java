/*
 * Holds one footprint entry parsed by Gson and made Serializable. The counts and the like flag
 * stay as raw server Strings with no conversion helpers, so a getter returns null whenever its key
 * is absent. type and position are not tied to named keys and are set through their setters, or
 * directly through the public position field.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FootPrintBean implements Serializable {

    @SerializedName("guid")
    private String guid;

    @SerializedName("headpicurl")
    private String headpicurl;

    @SerializedName("details")
    private String details;

    @SerializedName("shareurl")
    private String shareurl;

    /**
     * Share, question and like counts are all kept as text, so any caller that needs numbers has
     * to parse them and handle null.
     */
    @SerializedName("sharecount")
    private String sharecount;

    @SerializedName("qacount")
    private String qacount;

    @SerializedName("likecount")
    private String likecount;

    @SerializedName("play_url")
    private String play_url;

    @SerializedName("name")
    private String name;

    @SerializedName("picurl")
    private String mPicurl;

    /**
     * The expertid key lands in this field and is read back through getFameId.
     */
    @SerializedName("expertid")
    private String mFameId;

    /**
     * Returned unchanged by getIslike; unlike FindThemeActivityBean's collect flag, no helper here
     * turns it into a boolean.
     */
    @SerializedName("islike")
    private String islike;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String fameId) {
        mFameId = fameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setSharecount(String sharecount) {
        this.sharecount = sharecount;
    }

    public String getSharecount() {
        return sharecount;
    }

    public void setQacount(String qacount) {
        this.qacount = qacount;
    }

    public String getQacount() {
        return qacount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    /**
     * Public and also backed by accessors, so a direct write and setPosition change the same
     * value; 0 on a new instance.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
