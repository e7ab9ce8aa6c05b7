/*
 * mType holds the raw "type" string from the response, or null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 修改直播状态结果：type "-1" 表示离预约时间不足 30 分钟，还不能开始直播。
 */
public class UpdateLiveDao extends BaseInfo {

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
