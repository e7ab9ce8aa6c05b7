/*
 * Response wrapper that maps the JSON "list" array to TravelsBean objects; its remaining fields
 * are inherited from BaseInfo.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelsListDao extends BaseInfo {
    @SerializedName("list") private List<TravelsBean> mTravelsList;

    public List<TravelsBean> getTravelsList() {
        return mTravelsList;
    }

    public void setTravelsList(List<TravelsBean> mTravelsList) {
        this.mTravelsList = mTravelsList;
    }
}
