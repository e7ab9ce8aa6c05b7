/*
 * Gson reads the reply's "activilist" array, spelled that way in the JSON, into
 * MyCreatedActivityItemBean entries.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.MyCreatedActivityItemBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCreateActivityListDao extends BaseInfo {

    @SerializedName("activilist")
    private List<MyCreatedActivityItemBean> mActivityList;

    public List<MyCreatedActivityItemBean> getActivityList() {
        return mActivityList;
    }

    public void setActivityList(List<MyCreatedActivityItemBean> activityList) {
        mActivityList = activityList;
    }
}
