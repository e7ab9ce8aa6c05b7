/*
 * Serializable holder for one header picture URL, read by Gson from picurl; ActivityDetailBean
 * keeps a list of these.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityDetailHeaderPic implements Serializable {
    @SerializedName("picurl")
    private String mPic;

    public String getPic() {
        return mPic;
    }

    public void setPic(String pic) {
        mPic = pic;
    }
}
