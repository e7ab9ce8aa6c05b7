/*
 * Holds a coupon list and its count, read from the keys list and count.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.CouponsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListWithOrderDao extends BaseInfo {
	/**
	 * The count arrives as a String and is not checked against the list's size; callers parse it
	 * themselves.
	 */
	@SerializedName("count")
	private String mCount;
	@SerializedName("list")
	private List<CouponsBean> mCouponsBeanList;
	public String getCount() {
		return mCount;
	}
	public void setCount(String count) {
		this.mCount = count;
	}
	public List<CouponsBean> getCouponsBeanList() {
		return mCouponsBeanList;
	}
	public void setCouponsBeanList(List<CouponsBean> couponsBeanList) {
		this.mCouponsBeanList = couponsBeanList;
	}
	
}
