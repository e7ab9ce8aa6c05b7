/*
 * Wraps the current user's activity list response; Gson maps the JSON array under the key
 * "activilist" into UserActivityBean items.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.UserActivityBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户活动列表返回实体
 */
public class UserActivityListDao extends BaseInfo {

	/**
	 * 当前用户的活动列表
	 */
    @SerializedName("activilist")
	private List<UserActivityBean> mUserActivityList;

    /**
     * Null when the response has no activilist key.
     */
    public List<UserActivityBean> getUserActivityList() {
        return mUserActivityList;
    }

    public void setUserActivityList(List<UserActivityBean> mUserActivityList) {
        this.mUserActivityList = mUserActivityList;
    }
}
