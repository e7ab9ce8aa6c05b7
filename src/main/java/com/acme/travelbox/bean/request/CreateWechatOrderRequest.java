/*
 * Request with the fixed name "payweixin" that carries an activity name, an order number and a
 * total price. All three are strings, written under the camel-case keys activityName, orderNo and
 * totalPrice.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CreateWechatOrderRequest extends BaseProtocol {

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("orderNo")
    private String mOrderNo;

    /**
     * The price is kept as text, so any number formatting is done by the caller.
     */
    @SerializedName("totalPrice")
    private String mTotalPrice;

    public CreateWechatOrderRequest() {
        super("payweixin");
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        mTotalPrice = totalPrice;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }
}
