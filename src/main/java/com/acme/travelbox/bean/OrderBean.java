/*
 * An order row that Gson fills from the order list response. Every field keeps the server's string
 * as it arrives, and only isInvalid turns one into a boolean.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单列表的一项。isseller "0" 表示达人活动的订单；isinvalid "1" 表示订单已失效。
 */
public class OrderBean {

    @SerializedName("orderno")
    private String mOrderNo;
    @SerializedName("activityid")
    private String mActivityId;
    @SerializedName("actiname")
    private String mActiName;
    @SerializedName("actipicurl")
    private String mActionPicUrl;
    @SerializedName("sellername")
    private String mSellerName;
    /**
     * Price and price_type both stay strings, and nothing here parses them as numbers.
     */
    @SerializedName("price")
    private String mPrice;
    @SerializedName("price_type")
    private String mPriceType;
    @SerializedName("orderstatus")
    private String mOrderstatus;
    /**
     * Kept raw, so callers compare the string themselves rather than reading a boolean.
     */
    @SerializedName("isseller")
    private String mIsSeller;
    @SerializedName("isinvalid")
    private String mInvalid;

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public String getActiName() {
        return mActiName;
    }

    public String getActionPicUrl() {
        return mActionPicUrl;
    }

    public String getSellerName() {
        return mSellerName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public String getOrderstatus() {
        return mOrderstatus;
    }

    public String getIsSeller() {
        return mIsSeller;
    }

    /**
     * Calls equals on the "1" literal so that a null or missing isinvalid reads as valid; "0", ""
     * or any other text also gives false.
     */
    public boolean isInvalid() {
        return "1".equals(mInvalid);
    }
}
