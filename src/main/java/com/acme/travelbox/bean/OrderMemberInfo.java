/*
 * Order member record holding id, name, phone and identity. It can be read from JSON through Gson,
 * passed as Serializable or as Parcelable, and is compared by id alone.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderMemberInfo implements Serializable, Parcelable {

	@SerializedName("id") private String mId;
	@SerializedName("name") private String mName;
	@SerializedName("phone") private String mPhone;
	@SerializedName("identity") private String mIdentity;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getIdentity() {
		return mIdentity;
	}

	public void setIdentity(String identity) {
		mIdentity = identity;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, name, identity and phone in that order, which differs from the field order; the
	 * Parcel constructor must read in the same order or values land in the wrong fields.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.mName);
		dest.writeString(this.mIdentity);
		dest.writeString(this.mPhone);
	}

	public OrderMemberInfo() {
	}

	/**
	 * Called by CREATOR; reads the four strings back in writeToParcel's order.
	 */
	protected OrderMemberInfo(Parcel in) {
		this.mId = in.readString();
		this.mName = in.readString();
		this.mIdentity = in.readString();
		this.mPhone = in.readString();
	}

	public static final Parcelable.Creator<OrderMemberInfo> CREATOR =
			new Parcelable.Creator<OrderMemberInfo>() {
				@Override public OrderMemberInfo createFromParcel(Parcel source) {
					return new OrderMemberInfo(source);
				}

				@Override public OrderMemberInfo[] newArray(int size) {
					return new OrderMemberInfo[size];
				}
			};

	/**
	 * Equal only when both ids are non-empty and match, so "7" and "7" are equal whatever the
	 * names. A null or empty id on either side gives false, even when an object is compared with
	 * itself.
	 */
	@Override public boolean equals(Object o) {
		boolean flag=false;
	if (o!=null&&o instanceof OrderMemberInfo){
		OrderMemberInfo ob= (OrderMemberInfo) o;
		if (!TextUtils.isEmpty(mId)&&!TextUtils.isEmpty(ob.getId())){
			flag= mId.equals(ob.getId());
		}
	}
		return flag;
	}

	/**
	 * Matches equals, since equal objects share a non-empty id and therefore a hash; a null id
	 * hashes to 0.
	 */
	@Override public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}
}
