package com.acme.travelbox.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.PriceDateBean;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PriceDao extends BaseInfo implements Parcelable {

    @SerializedName("price")
    private String mPrice;

    @SerializedName("datelist")
    private List<PriceDateBean> mDatelist;

    @SerializedName("pplpaidsum")
    private String mPplpaidsum;

    @SerializedName("pplboughtsum")
    private String mPplboughtsum;

    @SerializedName("actiid")
    private String mActivityId;

    @SerializedName("parterlist")
    private List<SimpleUserInfoBean> mParterlist;

    public List<SimpleUserInfoBean> getParterlist() {
        return mParterlist;
    }

    public void setParterlist(List<SimpleUserInfoBean> parterlist) {
        mParterlist = parterlist;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public List<PriceDateBean> getDatelist() {
        return mDatelist;
    }

    public void setDatelist(List<PriceDateBean> datelist) {
        mDatelist = datelist;
    }

    public String getPplboughtsum() {
        return mPplboughtsum;
    }

    public void setPplboughtsum(String pplboughtsum) {
        mPplboughtsum = pplboughtsum;
    }

    public String getPplpaidsum() {
        return mPplpaidsum;
    }

    public void setPplpaidsum(String pplpaidsum) {
        mPplpaidsum = pplpaidsum;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPrice);
        dest.writeString(this.mPplpaidsum);
        dest.writeString(this.mPplboughtsum);
        // Written as a typed list of PriceDateBean, so it is read back with PriceDateBean.CREATOR.
        dest.writeTypedList(this.mDatelist);
        // Written as a generic list, so each partner must be a type Parcel.writeValue can handle;
        // it is read back with readList.
        dest.writeList(this.mParterlist);
        dest.writeString(this.mActivityId);
    }

    public PriceDao() {
    }

    protected PriceDao(Parcel in) {
        this.mPrice = in.readString();
        this.mPplpaidsum = in.readString();
        this.mPplboughtsum = in.readString();
        this.mDatelist = in.createTypedArrayList(PriceDateBean.CREATOR);
        // A fresh list is made before readList fills it, so mParterlist is never null after
        // unparceling, while createTypedArrayList can return null for a list written as null.
        this.mParterlist = new ArrayList<SimpleUserInfoBean>();
        in.readList(this.mParterlist, SimpleUserInfoBean.class.getClassLoader());
        this.mActivityId = in.readString();
    }

    /**
     * Required by the Parcelable contract. Android finds it by the name CREATOR and uses it to
     * rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PriceDao> CREATOR = new Parcelable.Creator<PriceDao>() {
        @Override
        public PriceDao createFromParcel(Parcel source) {
            return new PriceDao(source);
        }

        @Override
        public PriceDao[] newArray(int size) {
            return new PriceDao[size];
        }
    };

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
