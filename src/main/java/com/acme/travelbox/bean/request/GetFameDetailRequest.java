/*
 * Builds the getexpertdetail request on PagingBaseProtocol, carrying one user ID under the JSON
 * key userid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFameDetailRequest extends PagingBaseProtocol {
	@SerializedName("userid")
	private String mUserId;

	public GetFameDetailRequest() {
		super("getexpertdetail");
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}
}
