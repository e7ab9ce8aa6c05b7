/*
 * Gson fills mType from the "type" key of the like response. Without that key, getType returns
 * null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 点赞结果及其 type
 */
public class AddTravelsLikeDao extends BaseInfo {

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
