/*
 * Adds to BaseInfo the JSON array under key list, mapped to MomentBean items; it stays null when
 * the key is absent.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentListDao extends BaseInfo {

    @SerializedName("list") private List<MomentBean> mMomentList;

    public List<MomentBean> getMomentList() {
        return mMomentList;
    }

    public void setMomentList(List<MomentBean> momentList) {
        mMomentList = momentList;
    }
}
