/*
 * Holds one entry of a feed about well-known users, mapped by Gson from JSON into strings: name,
 * owning club, fan count, level id, user id, picture, content and type. isConcern turns the raw
 * flag into a boolean.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 名人动态bean
 * 
 */
public class FameBean implements Serializable {

	@SerializedName("name")
	private String mFameName;
	@SerializedName("sellid")
	private String mSellId;// 所属俱乐部id
	@SerializedName("sellname")
	private String mSellName;// 所属俱乐部名称
	@SerializedName("fanssum")
	private String mFansSum;// 粉丝数

	@SerializedName("expertid")
	private String mFameId;// 名人等级id
	@SerializedName("userid")
	private String mFameUserId;
	@SerializedName("picurl")
	private String mPicurl;
	@SerializedName("content")
	private String mContent;
	/**
	 * Raw flag behind isConcern; only "1" counts as set.
	 */
	@SerializedName("isconcern")
	private String isConcern;
	@SerializedName("type")
	private String type;
	/**
	 * Not annotated, so Gson maps it by its own name if that key is present; as an int it defaults
	 * to 0 when absent.
	 */
	public int position;

	public String getFameName() {
		return mFameName;
	}

	public void setFameName(String mFameName) {
		this.mFameName = mFameName;
	}

	public String getSellId() {
		return mSellId;
	}

	public void setSellId(String mSellId) {
		this.mSellId = mSellId;
	}

	public String getSellName() {
		return mSellName;
	}

	public void setSellName(String mSellName) {
		this.mSellName = mSellName;
	}

	public String getFansSum() {
		return mFansSum;
	}

	public void setFansSum(String mFansSum) {
		this.mFansSum = mFansSum;
	}

	public String getFameId() {
		return mFameId;
	}

	public void setFameId(String mFameId) {
		this.mFameId = mFameId;
	}

	public String getFameUserId() {
		return mFameUserId;
	}

	public void setFameUserId(String mFameUserId) {
		this.mFameUserId = mFameUserId;
	}

	public String getPicurl() {
		return mPicurl;
	}

	public void setPicurl(String mPicurl) {
		this.mPicurl = mPicurl;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public boolean isConcern() {
		// Exact match against "1"; "0", empty or null all give false.
		return "1".equals(isConcern);
	}

	/**
	 * Stores the raw string unchanged; pass "1" for isConcern to report true.
	 */
	public void setIsConcern(String isFollow) {
		this.isConcern = isFollow;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
