/*
 * Request with the fixed name "getzhifubaoinfov2" that carries one order identifier, written under
 * the key orderNo.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CreateAliPayOrderRequest extends BaseProtocol {

    @SerializedName("orderNo")
    private String mOrderId;

    public CreateAliPayOrderRequest() {
        super("getzhifubaoinfov2");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
