/*
 * Response wrapper mapping the JSON "list" array to TravelsQADetailBean objects. The field stays
 * null if the key is absent, and the other fields come from BaseInfo.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelsQADetailDao extends BaseInfo {

    @SerializedName("list") private List<TravelsQADetailBean> mTravelsQADetailList;

    public List<TravelsQADetailBean> getTravelsQADetailList() {
        return mTravelsQADetailList;
    }

    public void setTravelsQADetailList(List<TravelsQADetailBean> mTravelsQADetailList) {
        this.mTravelsQADetailList = mTravelsQADetailList;
    }
}
