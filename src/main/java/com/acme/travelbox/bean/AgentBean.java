/*
 * Holds one agency record that Gson reads from JSON, with each field mapped from a named key and
 * kept as a raw string. Identity rests on the id alone: equals and hashCode both read mId, so the
 * bean can be found in lists and hashed collections by id. Serializable lets whole records be
 * passed between components.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentBean implements Serializable {

	public String getmClubnumber() {
		return mClubnumber;
	}

	public void setmClubnumber(String mClubnumber) {
		this.mClubnumber = mClubnumber;
	}

	@SerializedName("id")
	private String mId;// 经纪公司id
	@SerializedName("name")
	private String mName;// 经纪公司名称
	@SerializedName("point")
	private String mPoint;// 点评分
	@SerializedName("promonum")
	private String mPromonum;// 产品数
	@SerializedName("viewsum")
	private String mViewsum;// 点击人数
	@SerializedName("commentsum")
	private String mCommendsum;// 评论数
	@SerializedName("clubnumber")
	private String mClubnumber;// 达人数
	@SerializedName("type")
	private String mType;// 经纪人类型
	@SerializedName("desc")
	private String mDesc;// 描述
	@SerializedName("picurl")
	private String mPicurl;// 背景图
	/**
	 * Has no SerializedName, so Gson matches this field by its own name rather than by a short
	 * key.
	 */
	private String mLogo;// logo

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmPoint() {
		return mPoint;
	}

	public void setmPoint(String mPoint) {
		this.mPoint = mPoint;
	}

	public String getmPromonum() {
		return mPromonum;
	}

	public void setmPromonum(String mPromonum) {
		this.mPromonum = mPromonum;
	}

	public String getmViewsum() {
		return mViewsum;
	}

	public void setmViewsum(String mViewsum) {
		this.mViewsum = mViewsum;
	}

	public String getmCommendsum() {
		return mCommendsum;
	}

	public void setmCommendsum(String mCommendsum) {
		this.mCommendsum = mCommendsum;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getmPicurl() {
		return mPicurl;
	}

	public void setmPicurl(String mPicurl) {
		this.mPicurl = mPicurl;
	}

	public String getLogo() {
		return mLogo;
	}

	public void setLogo(String logo) {
		this.mLogo = logo;
	}

	@Override
	public boolean equals(Object o) {
		// Starts false, so a null argument, another type, or an argument with an empty or null id
		// all end up unequal.
		boolean flag = false;
		if (o != null && o instanceof AgentBean) {
			AgentBean bean = (AgentBean) o;
			if (!TextUtils.isEmpty(bean.getmId())) {
				// Compares the argument's non-empty id with this id; String.equals gives false
				// when this id is null.
				flag = bean.getmId().equals(getmId());
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0; otherwise beans with the same id share a hash, as equals
		// requires.
		return mId == null ? 0 : mId.hashCode();
	}

}
