/*
 * Paging request for "gettravelqadetail" naming one Q&A entry, with its id written under the JSON
 * key "qaid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetTravelsQADetailRequest extends PagingBaseProtocol {


    @SerializedName("qaid")
    private String mQAId;

    public String getQAId() {
        return mQAId;
    }

    public void setQAId(String qAId) {
        mQAId = qAId;
    }

    public GetTravelsQADetailRequest() {
        super("gettravelqadetail");
    }
}
