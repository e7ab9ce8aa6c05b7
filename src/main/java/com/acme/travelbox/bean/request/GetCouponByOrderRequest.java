/*
 * Builds the getactivitycoupon request on PagingBaseProtocol; the value given to setOrderId goes
 * out under the JSON key orderno.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCouponByOrderRequest extends PagingBaseProtocol {
	@SerializedName("orderno")
	private String mOrderId;

	public GetCouponByOrderRequest() {
		super("getactivitycoupon");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
}
