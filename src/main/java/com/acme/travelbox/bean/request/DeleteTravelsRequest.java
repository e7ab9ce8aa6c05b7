/*
 * Request with the fixed name "deltravelnote", built on the paging base, that carries the travel
 * note ID under the key travelid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class DeleteTravelsRequest extends PagingBaseProtocol {

    @SerializedName("travelid")
    private String mTravelsId;

    public DeleteTravelsRequest() {
        super("deltravelnote");
    }


    public String getTravelsId() {
        return mTravelsId;
    }

    public void setTravelsId(String travelsId) {
        this.mTravelsId = travelsId;
    }
}
