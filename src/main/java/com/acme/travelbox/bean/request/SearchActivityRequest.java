/*
 * Describes a searchproducts query made of the filter and sort fields here plus pageindex and
 * pagecount inherited from PagingBaseProtocol. Gson includes those inherited fields when
 * serializing because it also writes superclass fields. Callers fill only the filters they need
 * through the setters, and nothing here validates or combines them.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优化搜索请求
 * 
 * 函数名称：searchproducts({"id":"","refreshlist":"","pageindex":"","pagecount":"","keyword":"","searchtype":"",
 * "tagname":"","departprovince":"","departcity":"","days":"","sorttype":"","departtime":"","price":""})
 * id 否 （专题）活动ID，其他为空
 * refreshlist 否 1：刷新；0：翻页
 * pageindex 否 页码(当pageindex<0时不支持翻页)
 * pagecount 否 页数(当pagecount<0时，不支持翻页)
 * keyword 否 关键字
 * searchtype 否 搜索类型，1特价,2常规,3跟团游,4长居,5自由行
 * tagname 否 标签名称
 * departprovince 否 出发省份
 * departcity 否 出发城市
 * days 否 天数；逗号分隔，如：3天以内（除去3），4-6，7-10，15天以上（不包含15）
 * sorttype 否 0：默认排序；1：好评优先；2：价格最低
 * departtime 否 出发时段 逗号分隔，如：0-6,6：00-12：00,12：00-18：00,18：00-24：00
 * price 否 价格区间； 逗号分隔；如：1000元以下，1000-2000，2000-5000，5000以上
 * themeid	String	否	主题ID
   subject	String	否	话题名称
 */
public class SearchActivityRequest extends PagingBaseProtocol {

    /**
     * Most string filters start as "", so an unset filter still has a value. sorttype starts at
     * "0", while the three lists and searchtype start as null.
     */
    @SerializedName("id")
    private String mId = "";
    @SerializedName("refreshlist")
    private String mRefreshlist = "";
    @SerializedName("keyword")
    private String mKeyWord = "";
    @SerializedName("tagname")
    private String mTagName = "";
    @SerializedName("departprovince")
    private String mDepartProvince = "";
    @SerializedName("departcity")
    private String mDepartCity = "";
    /**
     * Gson writes a List as a JSON array, so for example ["3","4-6"] is sent rather than one
     * joined string.
     */
    @SerializedName("days")
    private List<String> mDays;
    @SerializedName("sorttype")
    private String mSortType = "0";
    @SerializedName("departtime")
    private List<String> mDepartTime;
    @SerializedName("price")
    private List<String> mPriceRange;
    /**
     * Left null until setSearchType is called. Gson omits null fields unless it is configured with
     * serializeNulls, so the key may be absent.
     */
    @SerializedName("searchtype")
    private String mSearchType;
    @SerializedName("themeid")
    private String mThemeId ="";
    @SerializedName("subject")
    private String mSubJect ="";
    /**
     * Sent under patplateid with an empty default, like themeid and subject.
     */
    @SerializedName("patplateid")
    private String mPatplateId ="";

    public SearchActivityRequest() {
        super("searchproducts");
    }

    public List<String> getDays() {
        return mDays;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * in the next serialization. setDepartTime and setPriceRange behave the same way.
     */
    public void setDays(List<String> mDays) {
        this.mDays = mDays;
    }

    public String getDepartCity() {
        return mDepartCity;
    }

    public void setDepartCity(String mDepartCity) {
        this.mDepartCity = mDepartCity;
    }

    public String getDepartProvince() {
        return mDepartProvince;
    }

    public void setDepartProvince(String mDepartProvince) {
        this.mDepartProvince = mDepartProvince;
    }

    public List<String> getDepartTime() {
        return mDepartTime;
    }

    public void setDepartTime(List<String> mDepartTime) {
        this.mDepartTime = mDepartTime;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    public List<String> getPriceRange() {
        return mPriceRange;
    }

    public void setPriceRange(List<String> mPriceRange) {
        this.mPriceRange = mPriceRange;
    }

    public String getRefreshlist() {
        return mRefreshlist;
    }

    /**
     * Takes the raw string, for example "1" or "0". Unlike SetCollectRequest.setIsCollect, there
     * is no conversion from a boolean here.
     */
    public void setRefreshlist(String mRefreshlist) {
        this.mRefreshlist = mRefreshlist;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public void setSearchType(String mSearchType) {
        this.mSearchType = mSearchType;
    }

    public String getSortType() {
        return mSortType;
    }

    /**
     * Overwrites the "0" default. Any string is accepted and passed through unchanged.
     */
    public void setSortType(String mSortType) {
        this.mSortType = mSortType;
    }

    public String getSubJect() {
        return mSubJect;
    }

    public void setSubJect(String mSubJect) {
        this.mSubJect = mSubJect;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public String getPatplateId() {
        return mPatplateId;
    }

    public void setPatplateId(String patplateId) {
        this.mPatplateId = patplateId;
    }

    public String getThemeId() {
        return mThemeId;
    }

    public void setThemeId(String mThemeId) {
        this.mThemeId = mThemeId;
    }

}
