package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.PointDetailBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointDetailInfosDao extends BaseInfo {

    /**
     * Entries from the "list" key; null, not empty, when the response has no such key.
     */
    @SerializedName("list")
    private List<PointDetailBean> mPointList;

    public List<PointDetailBean> getPointList() {
        return mPointList;
    }

    public void setPointList(List<PointDetailBean> pointList) {
        mPointList = pointList;
    }
}
