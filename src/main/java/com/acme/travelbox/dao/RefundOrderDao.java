package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class RefundOrderDao extends BaseInfo{

    /**
     * Refund time kept as the raw string sent under "refundtime"; no parsing happens here.
     */
    @SerializedName("refundtime")
    private String mRefundTime;

    public String getRefundTime() {
        return mRefundTime;
    }

    public void setRefundTime(String refundTime) {
        mRefundTime = refundTime;
    }
}
