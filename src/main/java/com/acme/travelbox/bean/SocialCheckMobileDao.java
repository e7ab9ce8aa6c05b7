/*
 * Extends RegisterInfo with more fields that Gson reads from the same response: an id under
 * expertid, coupon, friend and fan counts, a background picture URL, a token, a password and a
 * numeric type. All values are stored as given, with plain accessors and no checks.
 */
package com.acme.travelbox.bean;

import com.acme.travelbox.dao.RegisterInfo;
import com.google.gson.annotations.SerializedName;

public class SocialCheckMobileDao extends RegisterInfo{
	@SerializedName("expertid")
	private String mFameId;
	@SerializedName("couponnum")
	private String mCouponnum;
	@SerializedName("myfriendnum")
	private String mMyfriendnum;
	@SerializedName("myfansnum")
	private String mMyfansnum;
	@SerializedName("mybiobgpicurl")
	private String mMybiobgpicurl;
	@SerializedName("token")
	private String mToken;
	@SerializedName("password")
	private String mPassword;
	@SerializedName("type")
	private int mType;

	public String getFameId() {
		return mFameId;
	}

	/**
	 * The setter parameters reuse the field names, so the this. prefix is what makes each
	 * assignment reach the field. Without it, the parameter would simply be assigned to itself.
	 */
	public void setFameId(String mFameId) {
		this.mFameId = mFameId;
	}

	public String getCouponnum() {
		return mCouponnum;
	}

	public void setCouponnum(String mCouponnum) {
		this.mCouponnum = mCouponnum;
	}

	public String getMyfriendnum() {
		return mMyfriendnum;
	}

	public void setMyfriendnum(String mMyfriendnum) {
		this.mMyfriendnum = mMyfriendnum;
	}

	public String getMyfansnum() {
		return mMyfansnum;
	}

	public void setMyfansnum(String mMyfansnum) {
		this.mMyfansnum = mMyfansnum;
	}

	public String getMybiobgpicurl() {
		return mMybiobgpicurl;
	}

	public void setMybiobgpicurl(String mMybiobgpicurl) {
		this.mMybiobgpicurl = mMybiobgpicurl;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}
}
