package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the "list" array of OrderMemberInfo entries; Gson leaves it null, not empty, when the key
 * is missing.
 */
public class OrderMemberDao extends BaseInfo {
    @SerializedName("list")
    private List<OrderMemberInfo> mOrderMemberInfoList;

    public List<OrderMemberInfo> getOrderMemberInfoList() {
        return mOrderMemberInfoList;
    }

    public void setOrderMemberInfoList(List<OrderMemberInfo> orderMemberInfoList) {
        mOrderMemberInfoList = orderMemberInfoList;
    }
}
