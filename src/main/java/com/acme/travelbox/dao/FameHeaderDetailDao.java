/*
 * Holds the header of a profile page read from JSON: description, user id, background and head
 * picture URLs, share URL, nickname, fan count and concern flag. All eight fields are Strings
 * filled by Gson from their keys; the accessors only read or replace them, and missing keys leave
 * nulls.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class FameHeaderDetailDao extends BaseInfo {
	/**
	 * The description comes from the key content, not from a key named after the field.
	 */
	@SerializedName("content")
	private String mFameDesc;
	@SerializedName("userid")
	private String mUserId;
	@SerializedName("biobgpicurl")
	private String mBioBgPicurl;
	@SerializedName("headpicurl")
	private String mHeaderPicurl;
	@SerializedName("shareurl")
	private String mShareUrl;
	@SerializedName("nickname")
	private String mNickName;
	/**
	 * The fan count and isconcern stay text, so callers parse the count and compare the flag's
	 * value themselves.
	 */
	@SerializedName("fanssum")
	private String mFansSum;
	@SerializedName("isconcern")
	private String isConcern;

	public String getFameDesc() {
		return mFameDesc;
	}

	public void setFameDesc(String mFameDesc) {
		this.mFameDesc = mFameDesc;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getBioBgPicurl() {
		return mBioBgPicurl;
	}

	public void setBioBgPicurl(String mBioBgPicurl) {
		this.mBioBgPicurl = mBioBgPicurl;
	}

	public String getHeaderPicurl() {
		return mHeaderPicurl;
	}

	public void setHeaderPicurl(String mHeaderPicurl) {
		this.mHeaderPicurl = mHeaderPicurl;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String mShareUrl) {
		this.mShareUrl = mShareUrl;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getFansSum() {
		return mFansSum;
	}

	public void setFansSum(String mFansSum) {
		this.mFansSum = mFansSum;
	}

	public String getIsConcern() {
		return isConcern;
	}

	public void setIsConcern(String isConcern) {
		this.isConcern = isConcern;
	}
}
