/*
 * Request for "getdistrictlist" filtered by city; the city can be set but has no getter here.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetStoreLIstRequest extends BaseProtocol{

    public GetStoreLIstRequest() {
        super("getdistrictlist");
    }

    @SerializedName("city")
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
