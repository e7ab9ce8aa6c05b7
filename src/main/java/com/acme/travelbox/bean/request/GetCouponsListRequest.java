/*
 * Builds the getmycouponlist request on PagingBaseProtocol with a single type string, sent under
 * the JSON key type.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCouponsListRequest extends PagingBaseProtocol {
	@SerializedName("type")
	private String mType;

	public GetCouponsListRequest() {
		super("getmycouponlist");
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
}
