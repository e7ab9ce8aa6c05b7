/*
 * Request for "getorderlinkman" keyed by order; the field is named mOrderId but is written under
 * "orderno", the same key the order-detail request uses.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOrderMemberRequest extends BaseProtocol {

    public GetOrderMemberRequest() {
        super("getorderlinkman");
    }


    @SerializedName("orderno")
    private String mOrderId;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
