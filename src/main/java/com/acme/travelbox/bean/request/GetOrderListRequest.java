/*
 * Paging request for "getmyorderlist" that adds an order type filter, written under the JSON key
 * "type".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOrderListRequest extends PagingBaseProtocol {
    public GetOrderListRequest() {
        super("getmyorderlist");
    }

    @SerializedName("type")
    private String mOrderType;

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }
}
