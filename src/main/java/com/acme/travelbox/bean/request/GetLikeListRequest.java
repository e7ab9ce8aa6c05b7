/*
 * Builds the getlikelist request on PagingBaseProtocol; setId fills the JSON key objid, so the ID
 * is sent under that name.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetLikeListRequest extends PagingBaseProtocol{

    @SerializedName("objid")
    private String id;

    public GetLikeListRequest(){
        super("getlikelist");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
