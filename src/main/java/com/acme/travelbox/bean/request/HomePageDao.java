/*
 * A read-only response group that Gson fills from JSON: a type string and the HomePageBean entries
 * under "list", which getmDaoList returns unchanged.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.HomePageBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发现首页的一组：type 决定该组在页面上的位置，list 为该组的条目。
 */
public class HomePageDao {

    @SerializedName("type")
    private String mType;
    @SerializedName("list")
    private List<HomePageBean> mDaoList;

    public String getType() {
        return mType;
    }

    public List<HomePageBean> getmDaoList() {
        return mDaoList;
    }
}
