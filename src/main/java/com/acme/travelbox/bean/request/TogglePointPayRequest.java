/*
 * Builds the isusecredit request for an order, switching point use on or off. It also carries an
 * optional coupon number that defaults to an empty string.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 计算积分支持
 * 函数名称：isusecredit
orderno		 string 	是 订单编号
couponno 	string 	否 优惠劵
isuse  		string  是  （1，使用；0 不使用）
 */
public class TogglePointPayRequest extends BaseProtocol {

    @SerializedName("orderno")
    private String mOrderNo;
    @SerializedName("isuse")
    private String isUse;
    @SerializedName("couponno")
    private String couponno = "";
    
    public TogglePointPayRequest() {
        super("isusecredit");
    }

    /**
     * Reads the stored flag back and is true only when setUse(true) stored "1". Before any setUse
     * call the field is null and this returns false.
     */
    public boolean isUse() {
        return "1".equals(isUse);
    }

    public void setUse(boolean isUse) {
        this.isUse = isUse ? "1" : "0";
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getCouponno() {
        return couponno;
    }

    public void setCouponno(String couponno) {
        this.couponno = couponno;
    }
}
