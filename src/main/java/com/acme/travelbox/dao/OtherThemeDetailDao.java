package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.TextImageMixBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherThemeDetailDao extends BaseInfo {

    @SerializedName("name")
    private String mName;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("demopicurl")
    private String mThemePicUrl;
    @SerializedName("iscollect")
    private String mIsFavor;
    @SerializedName("briefinfo")
    private List<TextImageMixBean> mMixBeanList;
    @SerializedName("shareurl")
    private String mShareUrl;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getThemePicUrl() {
        return mThemePicUrl;
    }

    public void setThemePicUrl(String mThemePicUrl) {
        this.mThemePicUrl = mThemePicUrl;
    }

    /**
     * True only when the stored text is exactly "1", so a missing "iscollect" key or any other
     * value reads as false. setIsFavor takes the raw text, not a boolean.
     */
    public boolean getIsFavor() {
        return "1".equals(mIsFavor);
    }

    public void setIsFavor(String isFavor) {
        mIsFavor = isFavor;
    }

    public List<TextImageMixBean> getMixBeanList() {
        return mMixBeanList;
    }

    public void setMixBeanList(List<TextImageMixBean> mixBeanList) {
        mMixBeanList = mixBeanList;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }
}
