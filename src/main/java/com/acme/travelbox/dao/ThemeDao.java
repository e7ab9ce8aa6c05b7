package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.ThemeBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeDao extends BaseInfo {
    /**
     * ThemeBean entries from "list"; null rather than empty if the response omits the key.
     */
    @SerializedName("list")
    private List<ThemeBean> mThemeList;

    public List<ThemeBean> getThemeList() {
        return mThemeList;
    }

    public void setThemeList(List<ThemeBean> themeList) {
        mThemeList = themeList;
    }
}
