/*
 * Describes a partner user (nickname, avatar URL, user id, order count, status and an id under the
 * expertid key) as strings parsed by Gson. It is passed between components as a Parcelable or
 * through Java serialization. isDaren derives a flag from the expertid value, and the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartnerBean implements Serializable,Parcelable{
	@SerializedName("username")
	private String mNickName;
	@SerializedName("headpicurl")
	private String mHeadUrl;
	@SerializedName("userid")
	private String mUID;
	@SerializedName("ordernum")
	private String mOrderCount;
	@SerializedName("expertid")
	private String mDarenId;//达人对应的id,其他为-1
	@SerializedName("status")
	private String mStatus;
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
	public String getUID() {
		return mUID;
	}
	public void setUID(String uID) {
		this.mUID = uID;
	}
	public String getOrderCount() {
		return mOrderCount;
	}
	public void setOrderCount(String orderCount) {
		this.mOrderCount = orderCount;
	}
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		this.mStatus = status;
	}
	/**
	 * Returns false only for the exact string "-1", so a null or empty id counts as true.
	 * QABean.QisDaren differs: it returns false for both null and empty.
	 */
	public boolean isDaren(){
		return !"-1".equals(mDarenId);
	}
	public String getDarenId() {
		return mDarenId;
	}
	public void setDarenId(String darenId) {
		this.mDarenId = darenId;
	}
	public PartnerBean() {
	}
	
	/**
	 * Reads UID, nickname, head URL, order count, status and then expertid, matching
	 * writeToParcel. Because every field is a string, a mismatch in order would swap values
	 * without any error.
	 */
	protected PartnerBean(Parcel in) {
		this.mUID = in.readString();
		this.mNickName = in.readString();
		this.mHeadUrl = in.readString();
		this.mOrderCount = in.readString();
		this.mStatus = in.readString();
		this.mDarenId = in.readString();
	}
	
	public static final Parcelable.Creator<PartnerBean> CREATOR = new Parcelable.Creator<PartnerBean>() {
		@Override
		public PartnerBean createFromParcel(Parcel source) {
			return new PartnerBean(source);
		}
		
		@Override
		public PartnerBean[] newArray(int size) {
			return new PartnerBean[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mUID);
		dest.writeString(this.mNickName);
		dest.writeString(this.mHeadUrl);
		dest.writeString(this.mOrderCount);
		dest.writeString(this.mStatus);
		dest.writeString(this.mDarenId);
	}
}
