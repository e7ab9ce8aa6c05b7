/*
 * Builds the getsellerlist request on PagingBaseProtocol; it also carries a hotpageindex and
 * hotpagecount pair, both held and sent as strings.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetAgnetListRequest extends PagingBaseProtocol {

	/**
	 * These are strings, so callers turn numbers into text before setting them, for example "0"
	 * and "10".
	 */
	@SerializedName("hotpageindex")
	private String mHotPageIndex;
	
	@SerializedName("hotpagecount")
	private String mHotPageCount;
	
	public GetAgnetListRequest() {
		super("getsellerlist");
	}

	public String getHotPageIndex() {
		return mHotPageIndex;
	}

	public void setHotPageIndex(String mHotPageIndex) {
		this.mHotPageIndex = mHotPageIndex;
	}

	public String getHotPageCount() {
		return mHotPageCount;
	}

	public void setHotPageCount(String mHotPageCount) {
		this.mHotPageCount = mHotPageCount;
	}
}
