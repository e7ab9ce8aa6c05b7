/*
 * Wraps the FameBean entries under the JSON key list; Gson sets the field directly and leaves it
 * null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FameListDao extends BaseInfo {

	@SerializedName("list")
	private List<FameBean> mFameList;

	public List<FameBean> getFameList() {
		return mFameList;
	}

	public void setFameList(List<FameBean> mFameList) {
		this.mFameList = mFameList;
	}

}
