/*
 * Holds a list of ConcernBean entries and a sum, read from the keys userlist and concernsum.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.db.ConcernBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConcernJsonDao extends BaseInfo {
	@SerializedName("userlist")
	private List<ConcernBean> mConcernList;
	/**
	 * Being an int, this reads 0 when the key is missing, which looks the same as a real zero.
	 */
	@SerializedName("concernsum")
	private int mConcernSum;
	public List<ConcernBean> getConcernList() {
		return mConcernList;
	}
	public void setConcernList(List<ConcernBean> mConcernList) {
		this.mConcernList = mConcernList;
	}
	public int getConcernSum() {
		return mConcernSum;
	}
	public void setConcernSum(int mConcernSum) {
		this.mConcernSum = mConcernSum;
	}
}
