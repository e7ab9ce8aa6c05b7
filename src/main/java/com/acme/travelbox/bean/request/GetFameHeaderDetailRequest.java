/*
 * Builds the getexpertheaddetail request on BaseProtocol, with one user ID under the JSON key
 * userid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFameHeaderDetailRequest extends BaseProtocol {

	@SerializedName("userid")
	private String mUserId;

	public GetFameHeaderDetailRequest() {
		super("getexpertheaddetail");
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}
}
