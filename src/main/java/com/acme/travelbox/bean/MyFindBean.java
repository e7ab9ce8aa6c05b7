/*
 * Gson-mapped record of one discovery entry: id, picture, date, address and address detail, intro
 * text, name, catalog name, type, an h5url and a nested detaillist of TravelsDetailBean items. It
 * implements Serializable, so it can be written whole through Java serialization. That also
 * serializes the photo list, so each list element must be Serializable or writing fails with
 * NotSerializableException.
 */
package com.acme.travelbox.bean;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyFindBean implements Serializable {

    @SerializedName("picurl") private String mPicurl;
    /**
     * Entry id, read from the key discoverid.
     */
    @SerializedName("discoverid") private String mFindId;
    @SerializedName("date") private String mDate;
    @SerializedName("address") private String mAddress;
    @SerializedName("addressdetail") private String mAddressDetail;
    /**
     * The value under the intro key is stored here and exposed through getDescribe and
     * setDescribe.
     */
    @SerializedName("intro") private String mDescribe;
    @SerializedName("name") private String name;
    @SerializedName("catalogname") private String catalogName;
    @SerializedName("type") private String mType;
    @SerializedName("h5url") private String h5url;
    /**
     * Items of the detaillist array, exposed through getPhotoList; null when the key is absent.
     */
    @SerializedName("detaillist")
    private List<TravelsDetailBean> mPhotoList;

    public List<TravelsDetailBean> getPhotoList() {
        return mPhotoList;
    }

    public void setPhotoList(List<TravelsDetailBean> photoList) {
        mPhotoList = photoList;
    }

    public String getFindId() {
        return mFindId;
    }

    public void setFindId(String findId) {
        mFindId = findId;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddressDetail() {
        return mAddressDetail;
    }

    public void setAddressDetail(String addressDetail) {

        mAddressDetail = addressDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public void setDescribe(String descripe) {
        mDescribe = descripe;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }
}
