/*
 * One letter group that Gson fills from the "zimu" key and the "citylist" array, reading each
 * element as a CityListBean.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 同一首字母下的城市。
 */
public class ZimuCityBean {

    @SerializedName("zimu")
    private String mZimu;
    @SerializedName("citylist")
    private List<CityListBean> mCityList;

    public String getZimu() {
        return mZimu;
    }

    public List<CityListBean> getCityList() {
        return mCityList;
    }
}
