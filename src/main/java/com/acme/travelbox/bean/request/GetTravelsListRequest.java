/*
 * A paged request for the travel notes under a topic. The action is fixed, and the keyword and
 * sort type are optional strings set later.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 话题下的游记列表，action "gettravellist"。type 为排序方式；name 为搜索关键字。
 */
public class GetTravelsListRequest extends PagingBaseProtocol {

    @SerializedName("name")
    private String mKeyword;
    @SerializedName("type")
    private String mType;

    public GetTravelsListRequest() {
        super("gettravellist");
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setType(String type) {
        mType = type;
    }
}
