/*
 * Sends the searchcitylist command with a search text. Paging comes from PagingBaseProtocol, so
 * setPageIndex and setPageCount apply to the same request.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 根据搜索的名字获取活动的城市列表请求
 * 函数名称：searchcitylist
searchtext string 是 关键字
 * 
 */
public class SearchCityRequest extends PagingBaseProtocol {

    @SerializedName("searchtext")
    private String mSearchText;

    public SearchCityRequest() {
        super("searchcitylist");
    }
    
    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

}
