/*
 * Builds the getclubmember_1_1 request with a club ID under groupid and a type string that
 * defaults to "2".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetClubMemberRequest extends PagingBaseProtocol {
	@SerializedName("groupid")
	private String mClubId;

	@SerializedName("type")
	private String mType = "2";

	public GetClubMemberRequest() {
		super("getclubmember_1_1");
	}

	/**
	 * Returns this, so the club ID can be set inline while the request is built.
	 */
	public GetClubMemberRequest setClubId(String clubId) {
		this.mClubId = clubId;
		return this;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
}
