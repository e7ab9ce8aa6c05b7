/*
 * Builds the "addtravellike" request, sending a type string and the liked item's id.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class AddTravelsLikeRequest extends BaseProtocol{
    @SerializedName("type")
    private String mType;
    /**
     * The travel note id is sent under the generic key "objid", not a travel-specific one.
     */
    @SerializedName("objid")
    private String mTravelsId;
    public AddTravelsLikeRequest(){
        super("addtravellike");
    }

    public String getType(){
        return mType;
    }

    public void setType(String type){
        mType = type;
    }

    public String getTravelsId(){
        return mTravelsId;
    }

    public void setTravelsId(String travelsId){
        mTravelsId = travelsId;
    }
}
