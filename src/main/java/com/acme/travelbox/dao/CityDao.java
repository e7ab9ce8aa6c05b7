/*
 * Gson fills two lists from one response: "list" becomes ZimuCityBean items and "zimulist" becomes
 * ZimuBean items. This class never pairs or orders them, so any link between the two lists comes
 * from the data or the caller.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.ZimuBean;
import com.acme.travelbox.bean.ZimuCityBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityDao extends BaseInfo{

    @SerializedName("list")
    private List<ZimuCityBean> zimuCityList;
    @SerializedName("zimulist")
    private List<ZimuBean> zimuList;

    public List<ZimuBean> getZimuList() {
        return zimuList;
    }

    public void setZimuList(List<ZimuBean> zimuList) {
        this.zimuList = zimuList;
    }

    public List<ZimuCityBean> getZimuCityList() {
        return zimuCityList;
    }

    public void setZimuCityList(List<ZimuCityBean> zimuCityList) {
        this.zimuCityList = zimuCityList;
    }
}
