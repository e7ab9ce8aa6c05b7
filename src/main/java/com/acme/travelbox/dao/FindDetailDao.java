/*
 * Holds one discovery entry's detail read from JSON: id, date, picture URL, intro, address and
 * address detail, phone, type, and a list of photo detail entries. The photo entries use
 * TravelsDetailBean from the photopicker library package, so that type's shape must match the
 * detaillist items. Gson fills the fields directly and the accessors only read or replace them;
 * missing keys give null.
 */
package com.acme.travelbox.dao;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FindDetailDao extends BaseInfo{
	
	@SerializedName("discoverid")
	private String mFindId;
	@SerializedName("addressdetail")
	private String mAddressDetail;
	@SerializedName("date")
	private String mDate;
	@SerializedName("picurl")
	private String mPicurl;
	@SerializedName("intro")
	private String mIntro;
	@SerializedName("address")
	private String mAddress;
	@SerializedName("phone")
	private String mPhoneNum;
	/**
	 * Declared as ArrayList rather than List, so callers get the concrete type Gson creates, and
	 * the setter must be passed an ArrayList.
	 */
	@SerializedName("detaillist")
	private ArrayList<TravelsDetailBean> mPhotoList;
	/**
	 * The type is raw text; nothing here checks it against fixed values.
	 */
	@SerializedName("type")
	private String mType;

	public String getFindId() {
		return mFindId;
	}

	public void setFindId(String mFindId) {
		this.mFindId = mFindId;
	}

	public String getPicurl() {
		return mPicurl;
	}

	public void setPicurl(String mPicurl) {
		this.mPicurl = mPicurl;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getIntro() {
		return mIntro;
	}

	public void setIntro(String mIntro) {
		this.mIntro = mIntro;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getAddressDetail() {
		return mAddressDetail;
	}

	public void setAddressDetail(String mAddressDetail) {
		this.mAddressDetail = mAddressDetail;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public ArrayList<TravelsDetailBean> getPhotoList() {
		return mPhotoList;
	}

	public void setPhotoList(
			ArrayList<TravelsDetailBean> mPhotoList) {
		this.mPhotoList = mPhotoList;
	}
}
