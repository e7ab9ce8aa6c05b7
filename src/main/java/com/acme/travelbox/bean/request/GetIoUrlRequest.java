/*
 * Builds the getliveIOurl request on BaseProtocol, with one live ID under the JSON key liveid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetIoUrlRequest extends BaseProtocol {

	@SerializedName("liveid")
	private String mLiveId;

	public GetIoUrlRequest() {
		super("getliveIOurl");
	}

	public String getLiveId() {
		return mLiveId;
	}

	public void setLiveId(String mLiveId) {
		this.mLiveId = mLiveId;
	}
}
