/*
 * Builds the "share" request, whose only own field is the object id sent as "objid"; the device
 * and session fields come from BaseRequest.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class AddShareRequest extends BaseProtocol {
    @SerializedName("objid")
    private String objid;

    public AddShareRequest() {
        super("share");
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getObjid() {
        return objid;
    }
}
