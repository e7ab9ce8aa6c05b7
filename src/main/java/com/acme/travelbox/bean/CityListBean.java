/*
 * Gson fills mCity from the "city" key, and getCity returns it as read, or null when the key is
 * missing.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 城市列表中的一个城市。
 */
public class CityListBean {

    @SerializedName("city")
    private String mCity;

    public String getCity() {
        return mCity;
    }
}
