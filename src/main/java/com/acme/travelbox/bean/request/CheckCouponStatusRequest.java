/*
 * Builds the "couponisemploy" request with a coupon number, an order number and a use flag.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckCouponStatusRequest extends BaseProtocol {

    @SerializedName("couponno")
    private String mCouponNo;
    @SerializedName("orderno")
    private String mOrderId;
    @SerializedName("isuse")
    private String isUsePoint;

    public CheckCouponStatusRequest() {
        super("couponisemploy");
    }

    public String getCouponNo() {
        return mCouponNo;
    }

    public void setCouponNo(String couponNo) {
        mCouponNo = couponNo;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Maps true to "1" and false to "0"; if this is never called the field stays null and the
     * default Gson leaves "isuse" out.
     */
    public void setUsePoint(boolean isUse){
        isUsePoint = isUse ? "1" : "0";
    }

}
