/*
 * Builds the getlivemessage request on BaseProtocol, carrying one live ID under the JSON key
 * liveid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLiveHistoryMessageRequest extends BaseProtocol {
	@SerializedName("liveid")
	private String mLiveId;

	public GetLiveHistoryMessageRequest() {
		super("getlivemessage");
	}

	public String getLiveId() {
		return mLiveId;
	}

	public void setLiveId(String liveId) {
		this.mLiveId = liveId;
	}
}
