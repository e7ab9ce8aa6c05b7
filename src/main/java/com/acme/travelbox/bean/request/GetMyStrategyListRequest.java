/*
 * Paging request for "getmystrategylist" that adds a type filter and a keyword.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetMyStrategyListRequest extends PagingBaseProtocol {

    @SerializedName("type")
    private String mType;

    /**
     * The keyword is written under the JSON key "name", not "keyword", so its accessor names
     * differ from its wire name.
     */
    @SerializedName("name")
    private String keyword;

    public GetMyStrategyListRequest() {
        super("getmystrategylist");
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
