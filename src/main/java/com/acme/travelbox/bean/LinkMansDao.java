/*
 * Wraps the linkmans JSON array as a list of OrderMemberInfo in a BaseInfo subclass; the list is
 * null when the key is absent.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkMansDao extends BaseInfo {

    public List<OrderMemberInfo> getOrderMemberInfos() {
        return mOrderMemberInfos;
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setOrderMemberInfos(List<OrderMemberInfo> orderMemberInfoList) {
        this.mOrderMemberInfos = orderMemberInfoList;
    }

    @SerializedName("linkmans")
    private List<OrderMemberInfo> mOrderMemberInfos;
}
