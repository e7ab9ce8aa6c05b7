/*
 * Builds the getlivedetail request on BaseProtocol, carrying one live ID under the JSON key
 * liveid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLiveDetailRequest extends BaseProtocol {

	@SerializedName("liveid")
	private String mLiveId;

	public GetLiveDetailRequest() {
		super("getlivedetail");
	}

	public String getLiveId() {
		return mLiveId;
	}

	public void setLiveId(String liveId) {
		this.mLiveId = liveId;
	}
}
