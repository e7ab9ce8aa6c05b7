package com.acme.travelbox.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPlaceDao {

    /**
     * Stores the given list itself, not a copy, so later changes to it show through getCityList.
     */
    public SearchPlaceDao(List<String> cityList, String province) {
        this.mCityList = cityList;
        this.mProvince = province;
    }

    public SearchPlaceDao() {
    }

    @SerializedName("province")
    private String mProvince;

    @SerializedName("citylist")
    private List<String> mCityList;

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setCityList(List<String> cityList) {
        mCityList = cityList;
    }

    public List<String> getCityList() {
        return mCityList;
    }
}
