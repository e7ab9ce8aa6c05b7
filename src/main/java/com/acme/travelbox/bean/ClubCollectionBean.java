/*
 * Models one club entry in a collection list, read by Gson from named JSON keys into string
 * fields. Counts, ratings and timestamps are kept as text, so callers convert them before doing
 * arithmetic. Equality is decided by the seller id only, which lets a list find or remove an entry
 * by that id.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ClubCollectionBean {

	@SerializedName("sellerid")
	private String mSellerId;
	@SerializedName("fromtime")
	private String mFromTime;// 创建日期 时间戳 fromtime
	@SerializedName("name")
	private String mSellerName;
	@SerializedName("subtitle")
	private String mSubtitle;// 副标题
	@SerializedName("desc")
	private String mDesc;
	@SerializedName("picurl")
	private String mPicurl;
	@SerializedName("commentsum")
	private String mCommentsum;
	@SerializedName("promonum")
	private String promonum;
	/**
	 * Online status code kept as the raw string; no conversion to a boolean is done here.
	 */
	@SerializedName("onlinestatus")
	private String mOnlinestatus;
	@SerializedName("membersum")
	private String membersum;

	@SerializedName("viewsum")
	private String mViewsum;// 点击人数
	@SerializedName("point")
	private String mPoint;// 点评分

	/**
	 * @return the promonum
	 */
	public String getPromonum() {
		return promonum;
	}

	/**
	 * @param promonum
	 *            the promonum to set
	 */
	public void setPromonum(String promonum) {
		this.promonum = promonum;
	}

	/**
	 * @return the membersum
	 */
	public String getMembersum() {
		return membersum;
	}

	/**
	 * @param membersum
	 *            the membersum to set
	 */
	public void setMembersum(String membersum) {
		this.membersum = membersum;
	}

	/**
	 * @return the mFromTime
	 */
	public String getmFromTime() {
		// Returns the creation timestamp as the raw string from the fromtime key, without parsing.
		return mFromTime;
	}

	/**
	 * @param mFromTime
	 *            the mFromTime to set
	 */
	public void setmFromTime(String mFromTime) {
		this.mFromTime = mFromTime;
	}

	public String getViewsum() {
		return mViewsum;
	}

	public void setViewsum(String mViewsum) {
		this.mViewsum = mViewsum;
	}

	public String getPoint() {
		return mPoint;
	}

	public void setPoint(String mPoint) {
		this.mPoint = mPoint;
	}

	public String getOnlinestatus() {
		return mOnlinestatus;
	}

	public void setOnlinestatus(String mOnlinestatus) {
		this.mOnlinestatus = mOnlinestatus;
	}

	public String getSellerId() {
		return mSellerId;
	}

	public void setSellerId(String mSellerId) {
		this.mSellerId = mSellerId;
	}

	public String getSellerName() {
		return mSellerName;
	}

	public void setSellerName(String mSellerName) {
		this.mSellerName = mSellerName;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String mSubtitle) {
		this.mSubtitle = mSubtitle;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getPicurl() {
		return mPicurl;
	}

	public void setPicurl(String mPicurl) {
		this.mPicurl = mPicurl;
	}

	public String getCommentsum() {
		return mCommentsum;
	}

	public void setCommentsum(String mCommentsum) {
		this.mCommentsum = mCommentsum;
	}

	@Override
	public boolean equals(Object o) {
		// Default result, so a null argument or a different type is never equal.
		boolean result = false;
		if (o instanceof ClubCollectionBean) {
			String uid = ((ClubCollectionBean) o).getSellerId();
			// Both seller ids must be non-empty; an entry with a missing id is unequal to every
			// other, so contains and remove never match it.
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(getSellerId())) {
				// Example: "12" against "12" gives true; "12" against "012" gives false, since the
				// match is exact text.
				result = uid.equals(getSellerId());
			}
		}
		return result;
	}

}
