/*
 * Plain Serializable holder for a social account profile: nickname, head URL, user id, type, city
 * and province as strings, plus an int for the sexual field. Values are set through the setters,
 * and nothing is derived or checked.
 */
package com.acme.travelbox.bean;

import java.io.Serializable;

public class SocialInfo implements Serializable{
	private String mNickName;
	private String mHeadUrl;
	private String mUID;
	private String mType;
	/**
	 * This is a primitive int, so it reads 0 until setSexual is called.
	 */
	private int mSexual;
	private String mCity;
	private String mProvince;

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

	public int getSexual() {
		return mSexual;
	}

	public void setSexual(int sexual) {
		this.mSexual = sexual;
	}

	public String getUID() {
		return mUID;
	}

	public void setUID(String uID) {
		this.mUID = uID;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}
}
