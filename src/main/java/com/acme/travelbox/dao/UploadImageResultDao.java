/*
 * Holds an image upload result; Gson fills the parent ID from "parentid" and the picture URL from
 * "url", both kept as strings.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 上传图片返回实体类
 */
public class UploadImageResultDao extends BaseInfo {
    /**
     * 父级ID
     */
    @SerializedName("parentid")
    private String  mParentId;

    /**
     * URL地址
     */
    @SerializedName("url")
    private String  mPicUrl;

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    /**
     * Null when the response has no url key.
     */
    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }
}
