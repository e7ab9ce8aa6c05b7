/*
 * Builds the getmydynamicstatelist request on PagingBaseProtocol, carrying one user ID under the
 * JSON key userid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetMomentListRequest extends PagingBaseProtocol {
	
	@SerializedName("userid")
	private String userId;

	public GetMomentListRequest() {
		super("getmydynamicstatelist");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
