/*
 * Serializable Gson holder for one String read from the "zimu" key.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZimuBean implements Serializable {
    @SerializedName("zimu")private String zimu;

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }
}
