/*
 * Builds the getlinkmaninputitem request on BaseProtocol, carrying one activity ID under the JSON
 * key actiid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLinkmanInputItemRequest extends BaseProtocol {

	@SerializedName("actiid")
	private String mActiId;

	public String getActiId() {
		return mActiId;
	}

	public void setActiId(String mActiId) {
		this.mActiId = mActiId;
	}

	public GetLinkmanInputItemRequest() {
		super("getlinkmaninputitem");
	}

}
