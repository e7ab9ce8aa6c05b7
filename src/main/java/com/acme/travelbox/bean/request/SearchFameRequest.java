/*
 * Sends the getexpertlist command, putting the keyword under the JSON key name. The paging fields
 * come from PagingBaseProtocol and default to index 0 and count -1.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * @description 搜索的名字获取专家列表请求
 * @api <dl>
 *      <dt>getexpertlist
 *      <dd>name 关键字 string
 *      </dt>
 *      </dl>
 */
public class SearchFameRequest extends PagingBaseProtocol {

    @SerializedName("name")
    private String keyword;

    public SearchFameRequest() {
        super("getexpertlist");
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
