package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.OrderBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "list" array of OrderBean; the field stays null if the response omits "list".
 */
public class OrderInfosDao extends BaseInfo {
    @SerializedName("list")
    private List<OrderBean> mOrderList;

    public List<OrderBean> getOrderList() {
        return mOrderList;
    }

    public void setOrderList(List<OrderBean> orderList) {
        mOrderList = orderList;
    }
}
