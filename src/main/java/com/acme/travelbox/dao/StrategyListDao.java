package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.StrategyBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "list" array of StrategyBean; the field is null when that key is absent.
 */
public class StrategyListDao extends BaseInfo {
    @SerializedName("list")
    private List<StrategyBean> mList;

    public List<StrategyBean> getList() {
        return mList;
    }

    public void setList(List<StrategyBean> list) {
        mList = list;
    }
}
