/*
 * Adds the action name to the device and session fields of BaseRequest. toString serializes the
 * runtime subclass with Gson, giving one JSON object with every non-null field.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseProtocol extends BaseRequest implements Serializable {

    @SerializedName("action")
    protected String mAction;

    public BaseProtocol(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public String toString(){
        return new Gson().toJson(this);
    }

}
