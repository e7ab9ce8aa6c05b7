package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 俱乐部成员
 * 
 */
public class ClubMember {

	@SerializedName("memberid")
	private String mUId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("mobile")
	private String mMobile;
	@SerializedName("userfileurl")
	private String mHeadUrl;
	@SerializedName("gender")
	private String mGender;
	@SerializedName("expertid")
	private String mDarenId;

	/**
	 * @return the gender
	 */
	public String getGender() {
		return mGender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.mGender = gender;
	}

	/**
	 * @return the headUrl
	 */
	public String getHeadUrl() {
		return mHeadUrl;
	}

	/**
	 * @param headUrl
	 *            the headUrl to set
	 */
	public void setHeadUrl(String headUrl) {
		this.mHeadUrl = headUrl;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mMobile;
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return mNickName;
	}

	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	/**
	 * @return the uId
	 */
	public String getUId() {
		return mUId;
	}

	/**
	 * @param uId
	 *            the uId to set
	 */
	public void setUId(String uId) {
		this.mUId = uId;
	}

	public boolean isDaren() {
		return mDarenId != null && mDarenId.length() > 0 && !"-1".equals(mDarenId);
	}

	public String getDarenId() {
		return mDarenId;
	}

	public void setDarenId(String darenId) {
		this.mDarenId = darenId;
	}

}
