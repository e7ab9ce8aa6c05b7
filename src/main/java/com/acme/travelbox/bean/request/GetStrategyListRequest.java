/*
 * Paging request for "getstrategylist" with a status filter under "status" and a keyword written
 * under the JSON key "name".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetStrategyListRequest extends PagingBaseProtocol {

    public GetStrategyListRequest() {
        super("getstrategylist");
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    @SerializedName("status")
    private String mStatus;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * As in the my-strategy list request, the keyword's wire name is "name", not "keyword".
     */
    @SerializedName("name")
    private String keyword;


}
