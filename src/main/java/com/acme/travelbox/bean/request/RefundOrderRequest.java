/*
 * Carries the orderrefund command with the order number, an optional free-text reason and a reason
 * id. All three are stored exactly as the caller passes them.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 申请退款请求
 *
 * 函数名称：orderrefund
orderno   string 	是 订单编号
reason   string 	否 退款理由
 */
public class RefundOrderRequest extends BaseProtocol {

    @SerializedName("orderno")
    private String mOrderId;
    @SerializedName("reason")
    private String mReason;
    /**
     * Sent under the key refundReasonid alongside reason. The two are set independently and
     * neither setter checks the other, so a caller may fill either or both.
     */
    @SerializedName("refundReasonid")
    private String mRefundReasonId;

    public RefundOrderRequest() {
        super("orderrefund");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }
    
    public String getRefundReasonId() {
        return mRefundReasonId;
    }

    public void setRefundReasonId(String refundReasonId) {
        this.mRefundReasonId = refundReasonId;
    }
}
