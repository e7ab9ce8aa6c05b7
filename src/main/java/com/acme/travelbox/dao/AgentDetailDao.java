/*
 * Holds a detail response: name, subtitle, description, picture URL, city, counts and a point
 * value. It also holds a product list and a list of mixed text-and-image blocks, all read by Gson
 * through @SerializedName keys. ClubDetailDao extends this class, and Gson also fills superclass
 * fields. Every mapping here therefore applies to club responses too, and changing a key here
 * affects both.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.AgentProductBean;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.TextImageMixBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgentDetailDao extends BaseInfo {
    @SerializedName("name")
    private String mName;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("picurl")
    private String mPicurl;
    /**
     * Counts and the point value stay Strings exactly as received. Arithmetic needs parsing that
     * copes with null or non-numeric text.
     */
    @SerializedName("commentsum")
    private String mCommentsum;
    @SerializedName("sellercity")
    private String mSellercity;
    @SerializedName("point")
    private String point;
    /**
     * Products are AgentProductBean items, the same element type that AgentProductDao and
     * CLubActivityDao read.
     */
    @SerializedName("productlist")
    private List<AgentProductBean> mProductlist;
    /**
     * Each "briefinfo" element becomes a TextImageMixBean; the field is null when the key is
     * missing.
     */
    @SerializedName("briefinfo")
    private List<TextImageMixBean> mBriefLlist;
    @SerializedName("viewsum")
    private String mViewsum;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getViewSum() {
        return mViewsum;
    }

    public void setmViewsum(String mViewsum) {
        this.mViewsum = mViewsum;
    }

    public String getName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmSubtitle() {
        return mSubtitle;
    }

    public void setmSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setmPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getCommentsum() {
        return mCommentsum;
    }

    public void setmCommentsum(String mCommentsum) {
        this.mCommentsum = mCommentsum;
    }

    public String getmSellercity() {
        return mSellercity;
    }

    public void setmSellercity(String mSellercity) {
        this.mSellercity = mSellercity;
    }

    public List<AgentProductBean> getProductList() {
        return mProductlist;
    }

    public void setmProductlist(List<AgentProductBean> mProductlist) {
        this.mProductlist = mProductlist;
    }

    public List<TextImageMixBean> getBriefList() {
        return mBriefLlist;
    }

    public void setmBriefLlist(List<TextImageMixBean> mBriefLlist) {
        this.mBriefLlist = mBriefLlist;
    }
}
