package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindThemeFloorBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeFloorDao extends BaseInfo {

    @SerializedName("list")
    private List<FindThemeFloorBean> mFindThemeFloorBeanList;

    /**
     * Not bound to an explicit key, unlike mFindThemeFloorBeanList. As a List<Object> it accepts
     * elements of any type, so readers must check each element's type.
     */
    private List<Object> sortedList;

    public List<Object> getSortedList() {
        return sortedList;
    }

    public void setSortedList(List<Object> sortedList) {
        this.sortedList = sortedList;
    }

    public List<FindThemeFloorBean> getFindThemeFloorBeanList() {
        return mFindThemeFloorBeanList;
    }

    public void setFindThemeFloorBeanList(List<FindThemeFloorBean> findThemeFloorBeanList) {
        mFindThemeFloorBeanList = findThemeFloorBeanList;
    }
}
