/*
 * Pairs a travel diary image's local path with its parent ID and server URL after upload. The
 * fields carry no @SerializedName, so under Gson's default naming they match only JSON keys
 * spelled exactly like the field names; otherwise they are set through the setters.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 上传图片后返回实体
 */

public class UploadTravelsImgDao extends BaseInfo {

    /**
     * 本地地址
     */
    private String  mNativeUrl;

    /**
     * 父级ID
     */
    private String mParentId;

    /**
     * 服务器地址（URL）
     */
    private String  mServerUrl;

    public String getNativeUrl() {
        return mNativeUrl;
    }

    public void setNativeUrl(String mNativeUrl) {
        this.mNativeUrl = mNativeUrl;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String mParentId) {
        this.mParentId = mParentId;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String mServerUrl) {
        this.mServerUrl = mServerUrl;
    }
}
