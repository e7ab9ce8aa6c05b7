/*
 * Holds a reply's JSON "list" array as MyClubBean items, which the caller reads through
 * getMyClubList.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.MyClubBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyClubListDao extends BaseInfo {
    @SerializedName("list")
    private List<MyClubBean> mMyClubList;

    public  List<MyClubBean>    getMyClubList() {
        return mMyClubList;
    }

    public void setMyClubList(List<MyClubBean> mMyClubList) {
        this.mMyClubList = mMyClubList;
    }
}
