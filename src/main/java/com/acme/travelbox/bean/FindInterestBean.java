/*
 * Describes one interest plate in a Serializable bean that is filled either by Gson from the named
 * keys or by the four-argument constructor. mId and index carry no @SerializedName, so their
 * values normally come from the constructor or the setters rather than from the named keys. index
 * starts at 0 until setIndex is called.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindInterestBean implements Serializable {

    private Long mId;

    @SerializedName("platename")
    private String mName;

    @SerializedName("promonum")
    private String mPromonum;

    public String getNo() {
        return mNo;
    }

    public void setNo(String no) {
        mNo = no;
    }

    @SerializedName("no")
    private String mNo;

    @SerializedName("picurl")
    private String mPicUrl;

    @SerializedName("plateid")
    private String mPlateid;

    /**
     * Not tied to any named key; it is 0 on a new instance until setIndex runs.
     */
    private int index;

    /**
     * Sets only id, name, promonum and picture URL; mNo and mPlateid stay null and index stays 0.
     */
    public FindInterestBean(Long id, String Name, String Promonum, String PicUrl) {
        this.mId = id;
        this.mName = Name;
        this.mPromonum = Promonum;
        this.mPicUrl = PicUrl;
    }

    /**
     * Used by Gson and by callers that fill the fields through setters; every field starts null,
     * and index starts at 0.
     */
    public FindInterestBean() {
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getId() {
        return mId;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPromonum(String promoNum) {
        mPromonum = promoNum;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getPlateid() {
        return mPlateid;
    }

    public void setPlateid(String plateid) {
        mPlateid = plateid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
