/*
 * Reads the "activitylist" array of a response as AgentProductBean items, the same element type
 * AgentDetailDao uses for its products. The field is null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.AgentProductBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CLubActivityDao extends BaseInfo {


    @SerializedName("activitylist")
    private List<AgentProductBean> mActivityList;

    public List<AgentProductBean> getActivityList() {
        return mActivityList;
    }

    public void setActivityList(List<AgentProductBean> activityList) {
        mActivityList = activityList;
    }
}
