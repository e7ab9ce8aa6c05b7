/*
 * Groups a list of theme activities under one description picture and text, all filled by Gson
 * from descpicurl, desctext and sublist; ActivityThemeDetailBean holds a list of these groups.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityGroupBean{

    @SerializedName("descpicurl")
    private String mDescPicUrl;
    @SerializedName("desctext")
    private String mDescText;
    /**
     * Field name as it stands; the list is null when sublist is absent and is shared, not copied,
     * by the getter.
     */
    @SerializedName("sublist")
    private List<ThemeActivityBean> mActivityGorupList;


    public List<ThemeActivityBean> getActivityGorupList() {
        return mActivityGorupList;
    }

    public void setActivityGorupList(List<ThemeActivityBean> activityGorupList) {
        mActivityGorupList = activityGorupList;
    }

    public String getDescPicUrl() {
        return mDescPicUrl;
    }

    public void setDescPicUrl(String descPicUrl) {
        mDescPicUrl = descPicUrl;
    }

    public String getDescText() {
        return mDescText;
    }

    public void setDescText(String descText) {
        mDescText = descText;
    }
}
