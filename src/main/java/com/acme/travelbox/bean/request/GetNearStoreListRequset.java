/*
 * Request for "getfjselllist" carrying a single location string under the JSON key "location";
 * nothing here checks or formats that string.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetNearStoreListRequset extends BaseProtocol{

    @SerializedName("location")
    private String location;

    /**
     * 单店附近商家列表
     */
    public GetNearStoreListRequset() {
        super("getfjselllist");
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
