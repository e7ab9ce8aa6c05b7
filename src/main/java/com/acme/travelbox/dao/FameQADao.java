/*
 * Wraps FameQABean entries from the key qalist, unlike the neighbouring wrappers that read list;
 * the field is null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FameQABean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FameQADao extends BaseInfo {

	@SerializedName("qalist")
	private List<FameQABean> mFameQAList;

	public List<FameQABean> getFameQAList() {
		return mFameQAList;
	}

	public void setFameQAList(List<FameQABean> mFameQAList) {
		this.mFameQAList = mFameQAList;
	}

}
