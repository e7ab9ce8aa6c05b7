/*
 * Holds six String values that Gson maps to the keys "slices", "filename", "filesize", "parentid",
 * "type0" and "type1". The setters assign directly with no validation, so sizes and counts are
 * never checked as numbers.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class UploadFileBean {

    @SerializedName("slices") private String mSlices;
    @SerializedName("filename") private String mFileName;
    /**
     * Because each field is a String, a size such as 1048576 is held as the text "1048576", and
     * the caller must parse it before doing arithmetic.
     */
    @SerializedName("filesize") private String mFileSize;
    @SerializedName("parentid") private String mParentId;
    @SerializedName("type0") private String mType0;
    @SerializedName("type1") private String mType1;

    public String getSlices() {
        return mSlices;
    }

    public void setSlices(String slices) {
        mSlices = slices;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getType0() {
        return mType0;
    }

    public void setType0(String type0) {
        mType0 = type0;
    }

    public String getType1() {
        return mType1;
    }

    public void setType1(String type1) {
        mType1 = type1;
    }
}
