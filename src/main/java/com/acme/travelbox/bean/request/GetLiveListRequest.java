/*
 * Builds the getlivelist request on PagingBaseProtocol with a name filter and a live ID.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLiveListRequest extends PagingBaseProtocol {

	@SerializedName("name")
	private String mLiveName;

	/**
	 * This starts as an empty string, not null, so the key is sent empty until setLiveId supplies
	 * a value, while name stays null until it is set.
	 */
	@SerializedName("liveid")
	private String mLiveId = "";

	public GetLiveListRequest() {
		super("getlivelist");
	}

	public String getLiveName() {
		return mLiveName;
	}

	public void setLiveName(String mLiveName) {
		this.mLiveName = mLiveName;
	}

	public String getLiveId() {
		return mLiveId;
	}

	public void setLiveId(String mLiveId) {
		this.mLiveId = mLiveId;
	}

}
