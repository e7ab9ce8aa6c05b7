/*
 * Holds a user's profile read from JSON: id, city, province, avatar URL, mobile, nickname and
 * gender, each a String. Gson fills the fields straight from the keys, and the accessors only read
 * or replace them; any key missing from the reply leaves its field null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class DetailsUserInfoDao extends BaseInfo {

	@SerializedName("userid")
	private String mUserId;
	@SerializedName("city")
	private String mCity;
	@SerializedName("headpicurl")
	private String mHeadUrl;
	@SerializedName("mobile")
	private String mMobile;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("province")
	private String mProvince;
	/**
	 * Gender arrives under the key gender as raw text; nothing here maps it to a fixed set of
	 * values.
	 */
	@SerializedName("gender")
	private String mSexual;

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getHeadUrl() {
		return mHeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.mHeadUrl = headUrl;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		this.mProvince = province;
	}

	public String getSexual() {
		return mSexual;
	}

	public void setSexual(String sexual) {
		this.mSexual = sexual;
	}

}
