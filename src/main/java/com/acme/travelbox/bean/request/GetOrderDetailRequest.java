/*
 * Request for "getorderdetail" holding one order number, written under the JSON key "orderno"; the
 * setter stores it unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOrderDetailRequest extends BaseProtocol {

    public GetOrderDetailRequest() {
        super("getorderdetail");
    }

    @SerializedName("orderno")
    private String mOrderNo;

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }
}
