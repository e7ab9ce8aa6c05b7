/*
 * Builds the "ordercanbepaid" request with an order number and an optional coupon number; a coupon
 * left null is omitted by the default Gson.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckOrderStatusRequest extends BaseProtocol {

    @SerializedName("orderno")
    private String mOrderId;

    @SerializedName("couponno")
    private String mCouponId;

    public CheckOrderStatusRequest() {
        super("ordercanbepaid");
    }

public String getCouponId() {
    return mCouponId;
}

    public void setCouponId(String couponId) {
        mCouponId = couponId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }


}
