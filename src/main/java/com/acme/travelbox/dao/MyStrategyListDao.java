/*
 * Holds the reply's "list" array as MyStrategyBean items.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.MyStrategyBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyStrategyListDao extends BaseInfo {
    @SerializedName("list")
    private List<MyStrategyBean> mList;

    public List<MyStrategyBean> getList() {
        return mList;
    }

    public void setList(List<MyStrategyBean> mList) {
        this.mList = mList;
    }
}
