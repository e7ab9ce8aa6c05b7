/*
 * Holds one seller activity or order entry that Gson fills from the annotated keys and that is
 * passed between components as a Parcelable. Every value, the price included, is a raw string.
 * writeToParcel and the Parcel constructor are linked only by a shared fixed field order, so both
 * must change together.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TravelBean implements Parcelable {
    @SerializedName("sellerid")
    private String mSellerId;//销售者id

    @SerializedName("price_type")
    private String mPriceType;

    @SerializedName("sellername")
    private String mSellerName;//销售者名称

    @SerializedName("demopicurl")
    private String mActionPicUrl;//活动封面图url

    @SerializedName("actiname")
    private String mActiName;//活动名称

    @SerializedName("orderno")
    private String mOrderNo;//订单编号

    /**
     * Kept as a raw string; no currency or number format is applied here.
     */
    @SerializedName("price")
    private String mPrice;

    @SerializedName("actiid")
    private String mActivityId;

    /**
     * Mapped from the JSON key "isselle"; the getter returns the raw string without turning it
     * into a boolean.
     */
    @SerializedName("isselle")
    private String isSeller;


    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String mPriceType) {
        this.mPriceType = mPriceType;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getActiName() {
        return mActiName;
    }

    public void setActiName(String actiName) {
        mActiName = actiName;
    }

    public String getActionPicUrl() {
        return mActionPicUrl;
    }

    public void setActionPicUrl(String actionPicUrl) {
        mActionPicUrl = actionPicUrl;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public void setSellerId(String sellerId) {
        mSellerId = sellerId;
    }

    public String getSellerName() {
        return mSellerName;
    }

    public void setSellerName(String sellerName) {
        mSellerName = sellerName;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getIsSeller() {
        return isSeller;
    }

    public void setIsSeller(String isSeller) {
        this.isSeller = isSeller;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight strings written in sequence; the Parcel constructor reads the same eight in the
        // same order, and any mismatch would shift every later value into the wrong field.
        dest.writeString(this.mSellerId);
        dest.writeString(this.mSellerName);
        dest.writeString(this.mActionPicUrl);
        dest.writeString(this.mActiName);
        dest.writeString(this.mOrderNo);
        dest.writeString(this.mPrice);
        dest.writeString(this.mActivityId);
        dest.writeString(this.isSeller);
    }

    public TravelBean() {
    }

    /**
     * Called through CREATOR to rebuild a parcelled instance; it reads fields in the order
     * writeToParcel wrote them.
     */
    protected TravelBean(Parcel in) {
        this.mSellerId = in.readString();
        this.mSellerName = in.readString();
        this.mActionPicUrl = in.readString();
        this.mActiName = in.readString();
        this.mOrderNo = in.readString();
        this.mPrice = in.readString();
        this.mActivityId = in.readString();
        this.isSeller = in.readString();
    }

    /**
     * Required by the Parcelable contract as a public static field named CREATOR; the platform
     * finds it by reflection to unparcel instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<TravelBean> CREATOR = new Parcelable.Creator<TravelBean>() {
        @Override
        public TravelBean createFromParcel(Parcel source) {
            return new TravelBean(source);
        }

        @Override
        public TravelBean[] newArray(int size) {
            return new TravelBean[size];
        }
    };
}
