/*
 * Builds the getexpertqalist request on PagingBaseProtocol; its one extra key is the user ID under
 * userid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFameQAListRequest extends PagingBaseProtocol {
	@SerializedName("userid")
	private String mUserId;

	public GetFameQAListRequest() {
		super("getexpertqalist");
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

}
