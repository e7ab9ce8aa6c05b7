/*
 * Builds a request to check an order's payment result. The action depends on the payment type
 * passed in, and the order number is sent under the camel-case key "orderNum".
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.event.PayResultEvent;
import com.google.gson.annotations.SerializedName;

public class CheckOrderPayResultRequest extends BaseProtocol {

    @SerializedName("orderNum")
    private String mOrderNum;

    // TYPE_WECHAT checks a WeChat payment, anything else an Alipay payment
    public CheckOrderPayResultRequest(int type) {
        super(type == PayResultEvent.TYPE_WECHAT ? "wxsynxin" : "zfbsynxin");
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String number) {
        mOrderNum = number;
    }

}
