/*
 * Holds one activity offer inside a theme, filled by Gson from the annotated JSON keys and carried
 * between components as a Parcelable. Every value, prices and days included, stays a raw string,
 * so callers do any number parsing themselves. The need flag is read only through isQiNeed, and
 * the Parcel constructor rebuilds the object from the ten strings writeToParcel writes, in the
 * same order.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThemeActivityBean implements Parcelable {

    @SerializedName("actipicid")
    private String mActivityPicId;

    @SerializedName("picurl")
    private String mActivityPicUrl;


    @SerializedName("price")
    private String mPrice;


    @SerializedName("oldprice")
    private String mOldPrice;

    @SerializedName("days")
    private String mDays;

    @SerializedName("sellerid")
    private String mSllerId;

    @SerializedName("actiid")
    private String mActivityId;

    @SerializedName("desc")
    private String mDesc;

    /**
     * Starts as an empty string, so when Gson builds the object through the no-arg constructor and
     * the JSON omits dptcityname, getDpCity returns "" rather than null.
     */
    @SerializedName("dptcityname")
    private String dpCity = "";

    public String getDpCity() {
        return dpCity;
    }

    public void setDpCity(String dpCity) {
        this.dpCity = dpCity;
    }

    /**
     * No setter exists, so this value comes only from JSON or from a parcel.
     */
    @SerializedName("qi")
    private String qi;

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getActivityPicId() {
        return mActivityPicId;
    }

    public void setActivityPicId(String activityPicId) {
        mActivityPicId = activityPicId;
    }

    public String getActivityPicUrl() {
        return mActivityPicUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        mActivityPicUrl = activityPicUrl;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public void setOldPrice(String oldPrice) {
        mOldPrice = oldPrice;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getSllerId() {
        return mSllerId;
    }

    public void setSllerId(String sllerId) {
        mSllerId = sllerId;
    }

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean isQiNeed() {
        return "1".equals(qi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten strings in a fixed order; the Parcel constructor must read them back in the same
        // order, so a new field goes at the same position in both.
        dest.writeString(mActivityPicId);
        dest.writeString(mActivityPicUrl);
        dest.writeString(mPrice);
        dest.writeString(mOldPrice);
        dest.writeString(mDays);
        dest.writeString(mSllerId);
        dest.writeString(mActivityId);
        dest.writeString(mDesc);
        dest.writeString(dpCity);
        dest.writeString(qi);
    }

    public ThemeActivityBean() {
    }

    protected ThemeActivityBean(Parcel in) {
        this.mActivityPicId = in.readString();
        this.mActivityPicUrl = in.readString();
        this.mPrice = in.readString();
        this.mOldPrice = in.readString();
        this.mDays = in.readString();
        this.mSllerId = in.readString();
        this.mActivityId = in.readString();
        this.mDesc = in.readString();
        // Overwrites the empty default with whatever was parcelled, including null if the sender's
        // field had been set to null.
        this.dpCity = in.readString();
        this.qi = in.readString();
    }

    public static final Parcelable.Creator<ThemeActivityBean> CREATOR = new Parcelable.Creator<ThemeActivityBean>() {
        @Override
        public ThemeActivityBean createFromParcel(Parcel source) {
            return new ThemeActivityBean(source);
        }

        @Override
        public ThemeActivityBean[] newArray(int size) {
            return new ThemeActivityBean[size];
        }
    };
}
