/*
 * Reads a user's points reply: the balance under "credit", a freeze flag under "isfreeze", and
 * point missions under "list". The flag has only a setter and is read back through isPointEnable.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.PointMissionBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPointDao extends BaseInfo {
    @SerializedName("credit")
    private String mPointCount;

    @SerializedName("isfreeze")
    private String isfreeze;

    @SerializedName("list")
    private List<PointMissionBean> mPointMissionBeanList;

    public List<PointMissionBean> getPointMissionBeanList() {
        return mPointMissionBeanList;
    }

    public void setPointMissionBeanList(List<PointMissionBean> pointMissionBeanList) {
        mPointMissionBeanList = pointMissionBeanList;
    }

    /**
     * True only when isfreeze is exactly "0"; "1", any other value, or a missing key (null)
     * reports points as disabled.
     */
    public boolean isPointEnable()
    {
        return "0".equals(isfreeze);
    }

    public void setIsfreeze(String isfreeze) {
        this.isfreeze = isfreeze;
    }

    public String getPointCount() {
        return mPointCount;
    }

    public void setPointCount(String pointCount) {
        mPointCount = pointCount;
    }
}
