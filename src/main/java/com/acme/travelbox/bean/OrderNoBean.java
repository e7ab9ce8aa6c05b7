/*
 * Serializable holder for one order number, read from the JSON key orderno and kept as a String.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderNoBean implements Serializable {

    @SerializedName("orderno") private String mOrderNo;

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }
}
