/*
 * Pairs a departure time with an activity id; Gson parses it and it travels as a Parcelable.
 * equals, hashCode and toString all work on the part of the departure time before the first space,
 * so beans whose values share that part match in hashed collections whatever follows the space.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceDateBean implements Parcelable{

	@SerializedName("departtime")
	private String mDeparttime;
	@SerializedName("actiid")
	private String mActivityId;

	public String getDeparttime() {
		return mDeparttime;
	}

	public void setDeparttime(String departtime) {
		this.mDeparttime = departtime;
	}

	public String getActivityId() {
		return mActivityId;
	}

	public void setActivityId(String activityId) {
		this.mActivityId = activityId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the departure time before the activity id, and the Parcel constructor reads them back
	 * in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mDeparttime);
		dest.writeString(this.mActivityId);
	}

	public PriceDateBean() {
	}

	protected PriceDateBean(Parcel in) {
		this.mDeparttime = in.readString();
		this.mActivityId = in.readString();
	}

	public static final Parcelable.Creator<PriceDateBean> CREATOR = new Parcelable.Creator<PriceDateBean>() {
		@Override
		public PriceDateBean createFromParcel(Parcel source) {
			return new PriceDateBean(source);
		}

		@Override
		public PriceDateBean[] newArray(int size) {
			return new PriceDateBean[size];
		}
	};

	/**
	 * True when the departure time contains o's text, so two beans with the same date part match.
	 * mDeparttime must be non-null; null matches nothing.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && mDeparttime.contains(o.toString());
	}

	/**
	 * For "A B" this returns "A", and a value with no space comes back whole. A null departure
	 * time throws here, as it also does in hashCode and equals.
	 */
	@Override
	public String toString() {
		return mDeparttime.contains(" ")?mDeparttime.split(" ")[0]:mDeparttime;
	}
	@Override
	public int hashCode() {
		return (mDeparttime.contains(" ")?mDeparttime.split(" ")[0]:mDeparttime).hashCode();
	}
}
