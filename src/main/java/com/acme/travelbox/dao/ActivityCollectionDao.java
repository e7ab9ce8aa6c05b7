/*
 * Gson maps the "activitylist" JSON array into ActivityCollectionBean items. The getter returns
 * that stored list itself, which is null if the key was missing.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.ActivityCollectionBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityCollectionDao extends BaseInfo {
    @SerializedName("activitylist")
    private List<ActivityCollectionBean> mActivityCollectionList;

    public List<ActivityCollectionBean> getActivityCollectionList() {
        return mActivityCollectionList;
    }

    public void setActivityCollectionList(List<ActivityCollectionBean> mActivityCollectionList) {
        this.mActivityCollectionList = mActivityCollectionList;
    }
}
