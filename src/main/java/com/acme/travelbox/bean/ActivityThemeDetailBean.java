/*
 * Holds a theme page response from Gson, extending BaseInfo: title, name, description, picture and
 * share URL, plus like, question and share counts as strings. Activities are nested two levels
 * deep, a list of ActivityGroupBean each carrying its own list of ThemeActivityBean. Flags are
 * stored as strings and read as booleans by comparing with "1", so a missing key reads as false.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 主题数据Bean
 */

public class ActivityThemeDetailBean extends BaseInfo{
    /**
     * The field shares its name with the isCollect() method; only the exact string "1" makes that
     * method return true.
     */
    @SerializedName("iscollect")
    private String isCollect;//1是 0否
    @SerializedName("desc")
    private String mDesc;//主题描述
    @SerializedName("title")
    private String mTitle;//主题标题
    @SerializedName("name")
    private String mName;//主题名称
    /**
     * getThemePicUrl and getmThemePicUrl both return this field, and setThemePicUrl and
     * setmThemePicUrl both write it, so either pair reads and writes the same value.
     */
    @SerializedName("demopicurl")
    private String mThemePicUrl;
    @SerializedName("shareurl")
    private String mShareUrl;
    @SerializedName("actilist")
    private List<ActivityGroupBean> mActivityGroupBeanList;
    /**
     * Counts stay strings as received; nothing here parses or increments them, so a caller
     * updating a like count must write a new string through setLikecount.
     */
    @SerializedName("likecount")
    private String likecount;
    @SerializedName("qacount")
    private String qacount;
    @SerializedName("sharecount")
    private String sharecount;
    /**
     * Exposed two ways: getIslike returns the raw string and isLike returns true only for "1".
     */
    @SerializedName("islike")
    private String islike;
    /**
     * The template number is passed through as a raw string; this class does not interpret it.
     */
    @SerializedName("templateno")
    private String templateno;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public List<ActivityGroupBean> getActivityGroupBeanList() {
        return mActivityGroupBeanList;
    }

    public void setActivityGroupBeanList(List<ActivityGroupBean> activityGroupBeanList) {
        mActivityGroupBeanList = activityGroupBeanList;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getThemePicUrl() {
        return mThemePicUrl;
    }

    public void setThemePicUrl(String themePicUrl) {
        mThemePicUrl = themePicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isCollect() {
        return "1".equals(isCollect);
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }
    public String getmThemePicUrl(){ return  mThemePicUrl;}

    public String getLikecount() {
        return likecount;
    }

    public String getQacount() {
        return qacount;
    }

    public String getSharecount() {
        return sharecount;
    }

    public String getIslike() {
        return islike;
    }

    public boolean isLike() {
        return "1".equals(islike);
    }

    public String getTemplateno() {
        return templateno;
    }
    public void setmThemePicUrl(String mThemePicUrl) {
        this.mThemePicUrl = mThemePicUrl;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public void setQacount(String qacount) {
        this.qacount = qacount;
    }

    public void setSharecount(String sharecount) {
        this.sharecount = sharecount;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setTemplateno(String templateno) {
        this.templateno = templateno;
    }
}
