/*
 * Reads the "clublist" array of a response as ClubCollectionBean items. The accessors pass the
 * same list reference in and out, and it is null when the key is missing.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.ClubCollectionBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubCollectionDao extends BaseInfo {
    @SerializedName("clublist")
    private List<ClubCollectionBean> mClubCollectionList;

    public List<ClubCollectionBean> getClubCollectionList() {
        return mClubCollectionList;
    }

    public void setClubCollectionList(List<ClubCollectionBean> mClubCollectionList) {
        this.mClubCollectionList = mClubCollectionList;
    }
}
