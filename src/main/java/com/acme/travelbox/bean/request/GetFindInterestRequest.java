/*
 * Builds the getactivityplatelist request on BaseProtocol and carries its own int type, pageindex
 * and pagecount keys.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFindInterestRequest extends BaseProtocol {

	@SerializedName("type")
	private int mType = 0;

	@SerializedName("pageindex")
	private int mPageIndex = 0;

	/**
	 * Unlike the two zeros above, this starts at -1, and that value is sent unless setPageCount
	 * replaces it.
	 */
	@SerializedName("pagecount")
	private int mPageCount = -1;

	public GetFindInterestRequest() {
		super("getactivityplatelist");
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public int getType() {
		return mType;
	}

	public void setPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageCount(int mPageCount) {
		this.mPageCount = mPageCount;
	}

	public int getPageCount() {
		return mPageCount;
	}

}
