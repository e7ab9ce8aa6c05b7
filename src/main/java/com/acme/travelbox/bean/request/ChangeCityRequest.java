/*
 * A changecity request body. The constructor fixes the action through BaseProtocol, and the
 * province and city, set before sending, go out under those JSON keys.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 修改所在地区，action "changecity"。
 */
public class ChangeCityRequest extends BaseProtocol {

    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCity;

    public ChangeCityRequest() {
        super("changecity");
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
