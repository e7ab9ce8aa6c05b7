/*
 * Holds one priced set entry (id, name, price and count, all as strings) that Gson fills from the
 * annotated keys. It moves between Android components as a Parcelable or through Java
 * serialization. The Parcel constructor must read the fields in exactly the order that
 * writeToParcel writes them.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPrice implements Parcelable,Serializable{

	@SerializedName("tcid")
	private String mSetId;
	@SerializedName("tcname")
	private String mSetName;
	@SerializedName("tcprice")
	private String mSetPrice;
	@SerializedName("count")
	private String mCount;

	public String getCount() {
		return mCount;
	}

	public void setCount(String count) {
		this.mCount = count;
	}

	public String getSetId() {
		return mSetId;
	}

	public void setSetId(String setId) {
		this.mSetId = setId;
	}

	public String getSetName() {
		return mSetName;
	}

	public void setSetName(String setName) {
		this.mSetName = setName;
	}

	public String getSetPrice() {
		return mSetPrice;
	}

	public void setSetPrice(String setPrice) {
		this.mSetPrice = setPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is count, price, name, id, and the Parcel constructor reads them back in that
	 * order. Adding or moving a field means changing both methods together; otherwise values land
	 * in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mCount);
		dest.writeString(this.mSetPrice);
		dest.writeString(this.mSetName);
		dest.writeString(this.mSetId);
	}

	public OrderPrice() {
	}

	protected OrderPrice(Parcel in) {
		this.mCount = in.readString();
		this.mSetPrice = in.readString();
		this.mSetName = in.readString();
		this.mSetId = in.readString();
	}

	public static final Parcelable.Creator<OrderPrice> CREATOR = new Parcelable.Creator<OrderPrice>() {
		@Override
		public OrderPrice createFromParcel(Parcel source) {
			return new OrderPrice(source);
		}

		@Override
		public OrderPrice[] newArray(int size) {
			return new OrderPrice[size];
		}
	};
}
