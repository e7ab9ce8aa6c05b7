/*
 * Gson fills the reply's JSON "list" array into FindFineLineBean items; the accessors keep the
 * field's m-prefixed name.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindFineLineBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetActivtyListDao extends BaseInfo {
    @SerializedName("list")
    private List<FindFineLineBean> mFindFineLineList;

    public List<FindFineLineBean> getmFindFineLineList() {
        return mFindFineLineList;
    }

    public void setmFindFineLineList(List<FindFineLineBean> mFindFineLineList) {
        this.mFindFineLineList = mFindFineLineList;
    }
}
