/*
 * Adds to BaseInfo the JSON array under key list, mapped to LiveBean items; it is null when that
 * key is absent.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveListDao extends BaseInfo {

    @SerializedName("list") private List<LiveBean> mLiveList;

    public List<LiveBean> getLiveList() {
        return mLiveList;
    }

    public void setLiveList(List<LiveBean> liveList) {
        mLiveList = liveList;
    }
}
