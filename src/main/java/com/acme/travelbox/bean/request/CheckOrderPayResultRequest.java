package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckOrderPayResultRequest extends BaseProtocol {

    /**
     * This uses the camel-case key "orderNum", unlike the "orderno" key in the other order
     * requests.
     */
    @SerializedName("orderNum")
    private String mOrderNum;

    // type 0 checks a WeChat payment, anything else an Alipay payment
    public CheckOrderPayResultRequest(int type) {
        super(type == 0 ? "wxsynxin" : "zfbsynxin");
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String number) {
        mOrderNum = number;
    }

}
