/*
 * Gson maps the "type" key to mType, which stays null when the response omits it.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 加入直播群结果：type "0" 表示已加入。
 */
public class JoinGroupLiveResultDao extends BaseInfo {

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
