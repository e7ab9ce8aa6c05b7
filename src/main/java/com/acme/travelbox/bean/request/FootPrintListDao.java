/*
 * Holds a list of FootPrintDao entries mapped to the key "list", on top of what BaseInfo provides;
 * the list is stored by reference.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FootPrintListDao extends BaseInfo {

    @SerializedName("list")
    private List<FootPrintDao> mList;

    public List<FootPrintDao> getList() {
        return mList;
    }

    public void setList(List<FootPrintDao> list) {
        this.mList = list;
    }
}
