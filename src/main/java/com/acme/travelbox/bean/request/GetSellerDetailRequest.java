/*
 * Paging request for "getsellerdetail_1_1" that identifies one seller by id under the JSON key
 * "sellerid"; the setter stores the id unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetSellerDetailRequest extends PagingBaseProtocol {

    public GetSellerDetailRequest() {
        super("getsellerdetail_1_1");
    }

    @SerializedName("sellerid")
    private String mSellerid;

    public String getSellerid() {
        return mSellerid;
    }

    public void setSellerid(String sellerid) {
        mSellerid = sellerid;
    }
}
