/*
 * Holds one server reply: Gson maps the JSON "list" array onto a list of FindInterestBean items,
 * alongside whatever fields BaseInfo declares.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindInterestBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindInterestJsonDao extends BaseInfo {
    @SerializedName("list")
    private List<FindInterestBean> mFindInterestList = null;

    public void setFindInterestList(List<FindInterestBean> findInterestList) {
        this.mFindInterestList = findInterestList;
    }

    public List<FindInterestBean> getFindInterestList() {
        return mFindInterestList;
    }


}
