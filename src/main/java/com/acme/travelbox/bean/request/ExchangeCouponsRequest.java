/*
 * Request with the fixed name "savecoupon" that carries an order number and a channel code.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ExchangeCouponsRequest extends BaseProtocol {

    /**
     * Starts empty rather than null, so orderno is sent even when no order number is given; the
     * channel code has no such default.
     */
    @SerializedName("orderno")
    private String orderno = "";

    @SerializedName("channelcode")
    private String mChannelCode;

    public ExchangeCouponsRequest() {
        super("savecoupon");
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    /**
     * 获取渠道号.
     *
     * @return 渠道号
     */
    public String getChannelCode() {
        return mChannelCode;
    }

    /**
     * 设置渠道号.
     *
     * @param channelCode 渠道号
     */
    public void setChannelCode(String channelCode) {
        mChannelCode = channelCode;
    }
}
