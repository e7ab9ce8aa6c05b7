/*
 * Holds one travel product from a list response, mapped by Gson from short JSON keys into strings.
 * Flag fields stay raw and become booleans by comparison with fixed codes, so any other value,
 * including null, reads as false. Identity is the activity id: equals and hashCode both use it.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AgentProductBean {

	@SerializedName("name")
	private String mName;
	@SerializedName("days")
	private String mDays;
	/**
	 * Raw flag read by isQiNeed; only "1" counts as set.
	 */
	@SerializedName("qi")
	private String qi;
	@SerializedName("price")
	private String mPrice;
	@SerializedName("picurl")
	private String mPicurl;
	@SerializedName("departcity")
	private String mDepartcity;// : "北京";/** 出发城市 */
	@SerializedName("activityid")
	private String mId;
	@SerializedName("discountprice")
	private String mOldPrice;// ： "5999", /** 产品价格 */
	@SerializedName("iscollect")
	private String mIsFavor;
	@SerializedName("labelList")
	private String mLabelList;
	/**
	 * isDisable reports true only when this holds "0".
	 */
	@SerializedName("ispastdue")
	private String mIsDisable;
	@SerializedName("price_type")
	private String mPriceType;/** 产品价格类型 1按人计算  2按房计算 3按团计算 */
	
	
	
	public String getPriceType() {
		return mPriceType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	

	public String getPicurl() {
		return mPicurl;
	}

	public void setPicurl(String mPicurl) {
		this.mPicurl = mPicurl;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getDays() {
		return mDays;
	}

	public void setDays(String mDays) {
		this.mDays = mDays;
	}

	public String getDepartcity() {
		return mDepartcity;
	}

	public void setDepartcity(String mDepartcity) {
		this.mDepartcity = mDepartcity;
	}

	public String getOldPrice() {
		return mOldPrice;
	}

	public void setOldPrice(String mOldPrice) {
		this.mOldPrice = mOldPrice;
	}

	public boolean isFavor() {
		// True only for the exact string "1"; "0", an empty string or null all give false.
		return "1".equals(mIsFavor);
	}

	public void setIsFavor(String mIsFavor) {
		this.mIsFavor = mIsFavor;
	}

	public boolean isDisable() {
		// Example: "0" gives true, while "1" or a missing value gives false.
		return "0".equals(mIsDisable);
	}

	public void setIsDisable(String mIsDisable) {
		this.mIsDisable = mIsDisable;
	}
	
	

	public String getLabelList() {
		return mLabelList;
	}

	public void setLabelList(String mLabelList) {
		this.mLabelList = mLabelList;
	}
	
	public boolean isQiNeed() {
		return "1".equals(qi);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof AgentProductBean) {
			String id = ((AgentProductBean) o).getId();
			// Both ids must be non-empty; a product without an id never equals another one.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(getId())) {
				result = id.equals(getId());
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the same id that equals compares, with 0 for null.
		return mId == null ? 0 : mId.hashCode();
	}

}
