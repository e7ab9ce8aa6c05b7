/*
 * Builds the getconcernlist_1_1 request on PagingBaseProtocol with an int type and two user IDs,
 * one under userid and one under fameid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetConcernRequest extends PagingBaseProtocol {
	/**
	 * This is a primitive int, so it is never null; it goes out as 0 when setType is never called.
	 */
	@SerializedName("type")
	private int mType;

	@SerializedName("userid")
	private String mUserId;

	@SerializedName("fameid")
	private String mFameUserId;

	public GetConcernRequest() {
		super("getconcernlist_1_1");
	}

	public String getFameUserId() {
		return mFameUserId;
	}

	public void setFameUserId(String mFameUserId) {
		this.mFameUserId = mFameUserId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

}
