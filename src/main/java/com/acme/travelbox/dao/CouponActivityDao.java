/*
 * Holds activity entries parsed from the JSON key list; they share the FindFineLineBean type used
 * by FindFineLineDao, so one entry shape serves both replies.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindFineLineBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponActivityDao extends BaseInfo {

	@SerializedName("list")
	private List<FindFineLineBean> mActivityList;

	public List<FindFineLineBean> getActivityList() {
		return mActivityList;
	}

	public void setActivityList(List<FindFineLineBean> activityList) {
		mActivityList = activityList;
	}
	
}
