/*
 * Describes one price package of an activity: id, name, price, discount and explanation come from
 * JSON via Gson, while the select counts and the attached ActivityBuyCountBean are client state
 * set through setters. It travels both as Parcelable and as Serializable, and the two paths carry
 * different fields. Equality and hashing rest on the id alone, so sets and lists treat two objects
 * with the same id as one package whatever their counts.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活动套餐
 */

public class ActivitySet implements Parcelable, Serializable {

    @SerializedName("tcid")
    private String mId;
    @SerializedName("tcname")
    private String mName;
    @SerializedName("tcprice")
    private String mPrice;
    @SerializedName("favorable")
    private String mDisCountPrice;
    @SerializedName("tcexplain")
    private String mExplain;
    /**
     * Client-side limit with no JSON key; it is not written to the Parcel, so a parcelled copy
     * comes back with 0.
     */
    private int mMaxSelectCount;
    private int mSelectCount;
    /**
     * Also left out of the Parcel, so it is null after createFromParcel; Java serialization keeps
     * it, since ActivityBuyCountBean is Serializable.
     */
    private ActivityBuyCountBean mActivityBuyCountBean;

    public int getSelectCount() {
        return mSelectCount;
    }

    public void setSelectCount(int selectCount) {
        mSelectCount = selectCount;
    }

    /**
     * The explicit no-arg constructor is needed because declaring the Parcel constructor removes
     * the implicit default one.
     */
    public ActivitySet() {
    }

    public String getDisCountPrice() {
        return mDisCountPrice;
    }

    public void setDisCountPrice(String disCountPrice) {
        mDisCountPrice = disCountPrice;
    }

    public String getExplain() {
        return mExplain;
    }

    public void setExplain(String explain) {
        mExplain = explain;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    public ActivityBuyCountBean getActivityBuyCountBean() {
        return mActivityBuyCountBean;
    }

    public void setActivityBuyCountBean(ActivityBuyCountBean activityBuyCountBean) {
        mActivityBuyCountBean = activityBuyCountBean;
    }

    /**
     * Reads in the exact order writeToParcel writes: select count, price, name, discount, id,
     * explanation; changing one side without the other shifts every later field.
     */
    protected ActivitySet(Parcel in) {
        mSelectCount = in.readInt();
        mPrice = in.readString();
        mName = in.readString();
        mDisCountPrice = in.readString();
        mId = in.readString();
        mExplain = in.readString();
    }

    public static final Creator<ActivitySet> CREATOR = new Creator<ActivitySet>() {
        @Override
        public ActivitySet createFromParcel(Parcel source) {
            return new ActivitySet(source);
        }

        @Override
        public ActivitySet[] newArray(int size) {
            return new ActivitySet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSelectCount);
        dest.writeString(mPrice);
        dest.writeString(mName);
        dest.writeString(mDisCountPrice);
        dest.writeString(mId);
        dest.writeString(mExplain);
    }


    @Override
    public boolean equals(Object o) {
        //先判断是否空与类型一致，非空再强转。
        if (o == null || !(o instanceof ActivitySet)) {
            return false;
        }
        ActivitySet upO = (ActivitySet) o;
        // Both ids must be non-empty and equal; an object whose id is null or empty matches no
        // ActivitySet, and counts never affect the result.
        return !TextUtils.isEmpty(upO.getId()) && !TextUtils.isEmpty(this.getId()) && upO.getId().equals(this.getId());
    }

    @Override
    public int hashCode() {
        // Uses only mId, so two objects equal by id share a hash; a null id hashes to 0.
        return mId == null ? 0 : mId.hashCode();
    }

}
