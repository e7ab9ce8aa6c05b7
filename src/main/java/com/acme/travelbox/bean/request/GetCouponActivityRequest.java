/*
 * Builds the getcouponactivitylist request on PagingBaseProtocol, adding one coupon ID that
 * setCouponId fills under the JSON key couponid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCouponActivityRequest extends PagingBaseProtocol {
	@SerializedName("couponid")
	private String mCouponId;

	public GetCouponActivityRequest() {
		super("getcouponactivitylist");
	}

	public String getCouponId() {
		return mCouponId;
	}

	public void setCouponId(String couponId) {
		this.mCouponId = couponId;
	}
}
