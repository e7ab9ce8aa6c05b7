package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class PointDao extends BaseInfo {

    /**
     * Point value is kept as a string; callers parse it for arithmetic.
     */
    @SerializedName("point")
    private String mPoint;

    public String getPoint() {
        return mPoint;
    }

    public void setPoint(String point) {
        mPoint = point;
    }
}
