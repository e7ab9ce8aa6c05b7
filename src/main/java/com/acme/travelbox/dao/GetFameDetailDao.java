/*
 * Holds a reply whose JSON "list" array Gson reads into FameContentBean entries, exposed through a
 * plain getter and setter beside the inherited BaseInfo fields.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FameContentBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFameDetailDao extends BaseInfo {
    @SerializedName("list")
    private List<FameContentBean> mFameContentList;

    public List<FameContentBean> getFameContentList() {
        return mFameContentList;
    }

    public void setFameContentList(List<FameContentBean> mFameContentList) {
        this.mFameContentList = mFameContentList;
    }
}
