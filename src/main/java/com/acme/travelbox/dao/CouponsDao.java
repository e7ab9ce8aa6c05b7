/*
 * Holds the coupons under the JSON key list, with the same CouponsBean entries as
 * CouponListWithOrderDao but without a count.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.CouponsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponsDao extends BaseInfo {

	@SerializedName("list")
	private List<CouponsBean> mCouponsList;

	public List<CouponsBean> getCouponsList() {
		return mCouponsList;
	}

	public void setCouponsList(List<CouponsBean> list) {
		this.mCouponsList = list;
	}
}
