/*
 * Reads the reply's "personInfoItem" value into a single string that the accessors expose as the
 * show type.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class InputItemDao extends BaseInfo {
    @SerializedName("personInfoItem")
    private String mShowType;

    public String getShowType() {
        return mShowType;
    }

    public void setShowType(String mShowType) {
        this.mShowType = mShowType;
    }
}
