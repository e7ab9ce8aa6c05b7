/*
 * Describes one image upload for the "uploadpic" action: a local File plus metadata strings for
 * the file name, size, checksum, slice position and count, a parent id and two type codes.
 * toString renders the whole object as JSON through a new default Gson, so the output keys are the
 * @SerializedName names. Every numeric-looking value is held as a string, so callers must format
 * numbers before passing them to the setters.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ImageUploadRequest extends BaseProtocol {
    public ImageUploadRequest() {
        super("uploadpic");
    }

    /*
    "filename" : "9720297",
    "filesize" : "26",
    "md5" : "E51ABD0E65404636EAC76848255E8BC7",
    "sliceno" : "0",
    "slices" : "1",
    "datasize" : "2300",
     */
    @Expose
    protected File mFile;

    @SerializedName("filename")
    private String mFileName;

    @SerializedName("filesize")
    private String mFilesize;

    @SerializedName("md5")
    private String mMD5;

    @SerializedName("sliceno")
    private String mSliceno;

    @SerializedName("slices")
    private String mSslices;

    /**
     * The field named mUID is written under the key "parentid".
     */
    @SerializedName("parentid")
    private String mUID;

    /**
     * type0 and type1 start as "3" and are written with that value unless a setter replaces them.
     */
    @SerializedName("type0")
    private String type0 = "3";

    @SerializedName("type1")
    private String type1 = "3";

    @SerializedName("datasize")
    private String mDataSize;

    @Override
    public String toString() {
        // A new Gson is built on each call; with default settings @Expose is not consulted and
        // null fields are left out, so metadata that was never set does not appear in the string.
        return new Gson().toJson(this);
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFilesize() {
        return mFilesize;
    }

    public void setFilesize(String filesize) {
        mFilesize = filesize;
    }

    public String getMD5() {
        return mMD5;
    }

    public void setMD5(String MD5) {
        mMD5 = MD5;
    }

    public String getSliceno() {
        return mSliceno;
    }

    public void setSliceno(String sliceno) {
        mSliceno = sliceno;
    }

    public String getSslices() {
        return mSslices;
    }

    public void setSslices(String sslices) {
        mSslices = sslices;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String UID) {
        mUID = UID;
    }

    public String getType0() {
        return type0;
    }

    public void setType0(String type0) {
        this.type0 = type0;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getDataSize() {
        return mDataSize;
    }

    public void setDataSize(String dataSize) {
        mDataSize = dataSize;
    }
}
