/*
 * Holder extending BaseInfo whose JSON "list" array maps to a list of HomePageDao items; the list
 * stays null when that key is absent.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePagetListDao extends BaseInfo{
    @SerializedName("list")
    private List<HomePageDao> mList;

    public List<HomePageDao> getList() {
        return mList;
    }

    public void setList(List<HomePageDao> list) {
        mList = list;
    }
}
