/*
 * Builds the getmyexpertlist request on PagingBaseProtocol; the keyword given to setKeyword goes
 * out under the JSON key name.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFollowFameListRequest extends PagingBaseProtocol {

	@SerializedName("name")
	private String keyword;

	public GetFollowFameListRequest() {
		super("getmyexpertlist");
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
