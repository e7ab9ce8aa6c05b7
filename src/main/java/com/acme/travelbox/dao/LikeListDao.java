/*
 * Gson reads the reply's "list" array into LikeBean entries, which getList and setList expose.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.LikeBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeListDao extends BaseInfo {
    @SerializedName("list")
    private List<LikeBean> mList;

    public List<LikeBean> getList() {
        return mList;
    }

    public void setList(List<LikeBean> mList) {
        this.mList = mList;
    }
}
