/*
 * Wraps a travel box list response; Gson maps the JSON array under the key "list" into TravelBean
 * items, which the getter returns as stored.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.TravelBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 旅行盒子获取列表数据
 */
public class TravelInfosDao extends BaseInfo {

	/**
	 * 旅行盒子信息列表
	 */
    @SerializedName("list")
	private List<TravelBean> mTravelList;

    /**
     * Null when the response has no "list" key.
     */
    public List<TravelBean> getTravelList() {
        return mTravelList;
    }

    public void setTravelList(List<TravelBean> travelList) {
        mTravelList = travelList;
    }
}
