/*
 * Wraps Theme entries from the JSON key list.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.Theme;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindActivityDao extends BaseInfo {

	/**
	 * The explicit null matches the default value; Gson replaces it only when the key is present.
	 */
	@SerializedName("list")
	private List<Theme> mFindActivityList = null;

	public void setFindActivityList(List<Theme> findActivityList) {
		this.mFindActivityList = findActivityList;
	}

	public List<Theme> getFindActivityList() {
		return mFindActivityList;
	}

}
