/*
 * Holds the result of a head image upload; Gson fills the single field from the JSON key "url".
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 上传头像返回数据实体
 */
public class UpLoadHeadImgDao extends BaseInfo{

    @SerializedName("url")
    private String mHeadImageUri;

    public void setHeadImageUri(String headImageUri) {
        mHeadImageUri = headImageUri;
    }

    /**
     * Null if the response had no url key.
     */
    public String getHeadImageUri() {
        return mHeadImageUri;
    }
}
