/*
 * Builds a getclubmember_1_1 request on PagingBaseProtocol, the same action that
 * GetClubMemberRequest uses, with group and user IDs and an int type.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetChatGroupDetailRequest extends PagingBaseProtocol {

	/**
	 * setSellerId writes this field, so the seller ID goes out under the JSON key groupid.
	 */
	@SerializedName("groupid")
	private String mSellId;

	@SerializedName("userid")
	private String mUserId;

	@SerializedName("type")
	private int mType;

	public GetChatGroupDetailRequest() {
		super("getclubmember_1_1");
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}
	
	public String getUserId() {
		return mUserId;
	}

	public void setSellerId(String sellerId) {
		mSellId = sellerId;
	}

	public String getSellerId() {
		return mSellId;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
