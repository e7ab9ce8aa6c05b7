/*
 * Wraps FindFineLineBean entries from the JSON key list, the same entry type CouponActivityDao
 * holds; the field stays null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindFineLineBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindFineLineDao extends BaseInfo {

	@SerializedName("list")
	private List<FindFineLineBean> mFindFineLineList;

	public void setFindFineLineList(List<FindFineLineBean> findFineLineList) {
		this.mFindFineLineList = findFineLineList;
	}

	public List<FindFineLineBean> getFindFineLineList() {
		return mFindFineLineList;
	}

}
