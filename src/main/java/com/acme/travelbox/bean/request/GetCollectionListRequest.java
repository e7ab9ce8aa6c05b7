/*
 * Builds the getcollectlist_1_1 request on BaseProtocol rather than PagingBaseProtocol, carrying
 * its own type, user, page count, fromtime and ispullup strings.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCollectionListRequest extends BaseProtocol {

	@SerializedName("type")
	private String mCollectionType;

	@SerializedName("userid")
	private String mUserId;

	@SerializedName("pagecount")
	private String mPageCount;

	@SerializedName("fromtime")
	private String mFromtime;

	@SerializedName("ispullup")
	private String mIspullup;

	public String getmFromtime() {
		return mFromtime;
	}

	public void setmFromtime(String mFromtime) {
		this.mFromtime = mFromtime;
	}

	public String getmIspullup() {
		return mIspullup;
	}

	public void setmIspullup(String mIspullup) {
		this.mIspullup = mIspullup;
	}

	/**
	 * Parses the stored string: setPageCount(20) stores "20" and this returns 20. If no count was
	 * ever set, the field is null and Integer.parseInt throws NumberFormatException.
	 */
	public int getPageCount() {
		return Integer.parseInt(mPageCount);
	}

	public void setPageCount(int pageCount) {
		this.mPageCount = String.valueOf(pageCount);
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public GetCollectionListRequest() {
		super("getcollectlist_1_1");
	}

	public String getCollectionType() {
		return mCollectionType;
	}

	public void setCollectionType(String collectionType) {
		this.mCollectionType = collectionType;
	}

}
