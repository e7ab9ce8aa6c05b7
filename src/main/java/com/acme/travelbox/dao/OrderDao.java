/*
 * Gson reads the reply's "list" array into OrderBean items, exposed through getOrderList and
 * setOrderList.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.OrderBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDao extends BaseInfo {
    @SerializedName("list")
    private List<OrderBean> mOrderList;

    public List<OrderBean> getOrderList() {
        return mOrderList;
    }

    public void setOrderList(List<OrderBean> orderList) {
        mOrderList = orderList;
    }
}
