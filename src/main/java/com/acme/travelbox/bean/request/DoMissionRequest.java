/*
 * Request with the fixed name "domission" that carries an integer type and an objguid string.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class DoMissionRequest extends BaseProtocol {

    /**
     * A primitive int, so an unset type is sent as 0 rather than being omitted like a null string.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("objguid")
    private String objguid;

    public DoMissionRequest() {
        super("domission");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjguid() {
        return objguid;
    }

    public void setObjguid(String objguid) {
        this.objguid = objguid;
    }
}
