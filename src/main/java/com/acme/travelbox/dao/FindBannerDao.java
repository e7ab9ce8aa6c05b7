/*
 * Wraps FindBannerBean entries from the JSON key list; the field stays null when the key is
 * absent, so callers should check it before iterating or sizing it.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindBannerBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBannerDao extends BaseInfo {

	@SerializedName("list")
	private List<FindBannerBean> mFindBannerList;

	public void setFindBannerList(List<FindBannerBean> findBannerList) {
		this.mFindBannerList = findBannerList;
	}

	public List<FindBannerBean> getFindBannerList() {
		return mFindBannerList;
	}

}
