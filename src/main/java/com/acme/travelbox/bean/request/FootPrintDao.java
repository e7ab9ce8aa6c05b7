/*
 * A read-only response group that Gson fills from JSON: a type string and the FootPrintBean
 * entries under the "list" key.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.FootPrintBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 足迹页的一组：type 决定该组在页面上的位置，list 为该组的条目。
 */
public class FootPrintDao {

    @SerializedName("type")
    private String mType;
    @SerializedName("list")
    private List<FootPrintBean> mDaoList;

    public String getType() {
        return mType;
    }

    public List<FootPrintBean> getmDaoList() {
        return mDaoList;
    }
}
