package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.RefundReason;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundReasonOptionDao extends BaseInfo{

    /**
     * Reason options from the "list" key; null when the response leaves the key out.
     */
    @SerializedName("list")
    private List<RefundReason> mRefundReasons;

    public List<RefundReason> getRefundReasons() {
        return mRefundReasons;
    }

    public void setRefundReasons(List<RefundReason> refundReasons) {
        mRefundReasons = refundReasons;
    }
}
