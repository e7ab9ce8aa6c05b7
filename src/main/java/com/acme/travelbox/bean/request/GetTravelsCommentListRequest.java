/*
 * Paging request for "gettravelqalist" scoped to one travel note, whose id is written under the
 * JSON key "travelnoteid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetTravelsCommentListRequest extends PagingBaseProtocol {

    @SerializedName("travelnoteid")
    private String mTravelsId;

    public String getTravelsId() {
        return mTravelsId;
    }

    public void setTravelsId(String travelsId) {
        mTravelsId = travelsId;
    }

    public GetTravelsCommentListRequest() {
        super("gettravelqalist");
    }
}
