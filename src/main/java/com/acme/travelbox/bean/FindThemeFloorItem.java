/*
 * Describes one item of a theme floor. The six annotated fields come from JSON, while fullSpan,
 * floorIndex and index have no @SerializedName and start as false, 0 and 0 on a new instance until
 * their setters change them. Both htmlurl and linkurl are kept side by side, and nothing in this
 * class chooses between them.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class FindThemeFloorItem {

    @SerializedName("desc")
    private String desc;

    @SerializedName("htmlurl")
    private String htmlurl;

    @SerializedName("id")
    private String id;

    @SerializedName("linkurl")
    private String linkurl;

    @SerializedName("name")
    private String name;

    @SerializedName("picurl")
    private String picurl;

    /**
     * Plain boolean with no key annotation; false until setFullSpan(true) is called.
     */
    private boolean fullSpan;

    /**
     * No key annotation; 0 until setFloorIndex is called, and it is kept separate from index.
     */
    private int floorIndex;

    private int index;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public boolean isFullSpan() {
        return fullSpan;
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
