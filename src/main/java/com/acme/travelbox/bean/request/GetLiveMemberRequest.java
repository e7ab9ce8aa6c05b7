/*
 * Builds the getlivepeoplelist request on PagingBaseProtocol with a live ID, a user ID and a name
 * search key that starts empty.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLiveMemberRequest extends PagingBaseProtocol {
	@SerializedName("liveid")
	private String mLiveId;

	@SerializedName("userid")
	private String userid;
	
	@SerializedName("name")
	private String mKey = "";

	public GetLiveMemberRequest() {
		super("getlivepeoplelist");
	}

	/**
	 * Returns this, so a caller can set the live ID while constructing the request in one
	 * expression.
	 */
	public GetLiveMemberRequest setLiveId(String liveId) {
		this.mLiveId = liveId;
		return this;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String mKey) {
		this.mKey = mKey;
	}

}
