/*
 * Holds the reply's "list" array as MyFindBean items, reached through a plain getter and setter.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.MyFindBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFindListDao extends BaseInfo {
    @SerializedName("list")
    private List<MyFindBean> mMyFindList;

    public List<MyFindBean> getMyFindList() {
        return mMyFindList;
    }

    public void setMyFindList(List<MyFindBean> mMyFindList) {
        this.mMyFindList = mMyFindList;
    }
}
