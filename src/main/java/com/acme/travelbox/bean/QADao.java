/*
 * Gson response body for a question list. It extends BaseInfo with a count string under actiqacunt
 * and a list of QABean under qas; a missing key leaves its field null.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QADao extends BaseInfo{
	@SerializedName("actiqacunt")
	private String mCount;
	@SerializedName("qas")
	private List<QABean> mQAList;

	public List<QABean> getQAList() {
		return mQAList;
	}

	public void setQAList(List<QABean> QAList) {
		this.mQAList = QAList;
	}

	public String getCount() {
		return mCount;
	}

	public void setCount(String count) {
		this.mCount = count;
	}
}
