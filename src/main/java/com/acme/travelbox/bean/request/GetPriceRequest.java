/*
 * Paging request reusing the "getpricebydeparttime" action with an activity id ("actiid"), a
 * coupon number ("couponno") and a departure time held as text.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetPriceRequest extends PagingBaseProtocol {

    public GetPriceRequest() {
        super("getpricebydeparttime");
    }

    @SerializedName("actiid")
    private String mActiId;
    /**
     * Because this field is a String, its value is written as JSON string text, exactly as the
     * caller supplies it.
     */
    @SerializedName("departtime")
    private String mDepartTime;
    @SerializedName("couponno")
    private String mCouponId;

    public String getActiId() {
        return mActiId;
    }

    public void setActiId(String actiId) {
        mActiId = actiId;
    }

    public String getDepartTime() {
        return mDepartTime;
    }

    public void setDepartTime(String departTime) {
        mDepartTime = departTime;
    }

    public String getCouponId() {
        return mCouponId;
    }

    public void setCouponId(String couponId) {
        mCouponId = couponId;
    }
}
