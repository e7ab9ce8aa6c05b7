/*
 * Holds the details of one theme, with its image URL, description, grouped activities and title.
 * Gson fills these fields from the JSON keys given in @SerializedName, alongside the fields it
 * inherits from BaseInfo. Callers read and change the values through the getters and setters.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeDetailBean extends BaseInfo {
    @SerializedName("demopicurl")
    private String demoPicUrl;            //主题显示图片
    @SerializedName("desc")
    private String description;            //主题描述
    /**
     * Gson leaves this null when the JSON has no actilist key, so callers must check it before
     * they loop over it.
     */
    @SerializedName("actilist")
    private List<ActivityGroupBean> activityList;    //○主题活动信息
    @SerializedName("title")
    private String title;                //主题标题


    public List<ActivityGroupBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityGroupBean> activityList) {
        this.activityList = activityList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDemoPicUrl() {
        return demoPicUrl;
    }

    public void setDemoPicUrl(String demoPicUrl) {
        this.demoPicUrl = demoPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
