/*
 * Wraps the JSON "list" array of travel notes on top of what it inherits from BaseInfo; getList
 * returns null when the key is absent.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 封装游记分享列表
 */
public class TravelNoteListDao extends BaseInfo {

    @SerializedName("list")
    private List<TravelNoteBean> mList;

    public List<TravelNoteBean> getList() {
        return mList;
    }

    public void setList(List<TravelNoteBean> mList) {
        this.mList = mList;
    }
}
