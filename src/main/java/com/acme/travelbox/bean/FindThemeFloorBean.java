/*
 * A read-only floor that Gson fills from JSON: a header name and link, the template number, and
 * the floor's entries read as FindThemeFloorItem objects.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专题楼层：楼层名、"更多"地址、模板号（1 到 4）和楼层内的条目。
 */
public class FindThemeFloorBean {

    @SerializedName("floorname")
    private String mFloorname;
    @SerializedName("url")
    private String mUrl;
    /**
     * Declared int, so a missing "template" key leaves 0, which is outside the 1 to 4 range.
     */
    @SerializedName("template")
    private int mTemplate;
    @SerializedName("items")
    private List<FindThemeFloorItem> mItems;

    public String getFloorname() {
        return mFloorname;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public List<FindThemeFloorItem> getItems() {
        return mItems;
    }
}
