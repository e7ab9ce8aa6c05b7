/*
 * Holds an advanced-search response with seven lists. Four are string lists of filter choices, one
 * is the result list of FindFineLineBean, and two hold elements of the DAO types SearchPlaceDao
 * and InterestPointListDao. Gson fills each field from the JSON key in its @SerializedName. A key
 * missing from the response leaves its field null, so callers must check before iterating.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindFineLineBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvanceSearchResultDao extends BaseInfo {
    @SerializedName("pricelist")
    private List<String> mPriceList;
    @SerializedName("dayslist")
    private List<String> mDaysList;
    @SerializedName("departtimelist")
    private List<String> mDeparttimelist;
    /**
     * The JSON key is "subjectlist", while the field and accessors say theme. Renaming the field
     * is harmless; changing the annotation breaks the mapping.
     */
    @SerializedName("subjectlist")
    private List<String> mThemeList;
    /**
     * The matched results arrive under the plain key "list", separate from the filter lists above.
     */
    @SerializedName("list")
    private List<FindFineLineBean> mFindFineLineList;
    @SerializedName("regionlist")
    private List<SearchPlaceDao> mRegionList;
    /**
     * Each "tagnamelist" element is parsed as a whole InterestPointListDao, not as a string.
     */
    @SerializedName("tagnamelist")
    private List<InterestPointListDao> mTagNameList;

    public List<String> getPriceList() {
        return mPriceList;
    }

    public void setPriceList(List<String> mPriceList) {
        this.mPriceList = mPriceList;
    }

    public List<String> getDaysList() {
        return mDaysList;
    }

    public void setDaysList(List<String> mDaysList) {
        this.mDaysList = mDaysList;
    }

    public List<String> getDeparttimelist() {
        return mDeparttimelist;
    }

    public void setDeparttimelist(List<String> mDeparttimelist) {
        this.mDeparttimelist = mDeparttimelist;
    }

    public List<String> getThemeList() {
        return mThemeList;
    }

    public void setThemeList(List<String> mThemeList) {
        this.mThemeList = mThemeList;
    }

    public List<FindFineLineBean> getFindFineLineList() {
        return mFindFineLineList;
    }

    public void setFindFineLineList(List<FindFineLineBean> mFindFineLineList) {
        this.mFindFineLineList = mFindFineLineList;
    }

    public List<SearchPlaceDao> getRegionList() {
        return mRegionList;
    }

    public void setRegionList(List<SearchPlaceDao> mRegionList) {
        this.mRegionList = mRegionList;
    }

    public List<InterestPointListDao> getTagNameList() {
        return mTagNameList;
    }

    public void setTagNameList(List<InterestPointListDao> mTagNameList) {
        this.mTagNameList = mTagNameList;
    }
}
