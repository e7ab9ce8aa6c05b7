/*
 * Gson turns the "list" array of a response into ActivityStatisticBean items. The getter and
 * setter pass the list reference through unchanged; it is null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.ActivityStatisticBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityStatisticDao extends BaseInfo {
    @SerializedName("list")
    private List<ActivityStatisticBean> mActivityStatisticBeen;

    public List<ActivityStatisticBean> getActivityStatisticBeen() {
        return mActivityStatisticBeen;
    }

    public void setActivityStatisticBeen(List<ActivityStatisticBean> activityStatisticBeen) {
        mActivityStatisticBeen = activityStatisticBeen;
    }


}
