/*
 * Wraps FindClubBean entries from the key list; like FindActivityDao, it starts the field at null,
 * which Gson overwrites only when the key is present.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindClubBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindClubDao extends BaseInfo {

	@SerializedName("list")
	private List<FindClubBean> mFindClubList = null;

	public void setFindClubList(List<FindClubBean> findClubList) {
		this.mFindClubList = findClubList;
	}

	public List<FindClubBean> getFindClubList() {
		return mFindClubList;
	}

}
