/*
 * Asks for one travel note's detail. The id passed to setTravelsId is its only field and goes out
 * under the "travelid" key.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 游记详情，action "gettravelnotedetail"。
 */
public class GetTravelsDetailRequest extends BaseProtocol {

    @SerializedName("travelid")
    private String mTravelsId;

    public GetTravelsDetailRequest() {
        super("gettravelnotedetail");
    }

    public void setTravelsId(String travelsId) {
        mTravelsId = travelsId;
    }
}
