/*
 * Gson maps the "list" JSON array of a response into ActivityBuyCountBean items, on top of
 * whatever BaseInfo holds. The field stays null when the response has no such key.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.ActivityBuyCountBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityBuyCountDao extends BaseInfo{
    @SerializedName("list")
    private List<ActivityBuyCountBean> mActivityBuyCountBeanList;

    public List<ActivityBuyCountBean> getActivityBuyCountBeanList() {
        return mActivityBuyCountBeanList;
    }

    public void setActivityBuyCountBeanList(List<ActivityBuyCountBean> activityBuyCountBeanList) {
        mActivityBuyCountBeanList = activityBuyCountBeanList;
    }
}
