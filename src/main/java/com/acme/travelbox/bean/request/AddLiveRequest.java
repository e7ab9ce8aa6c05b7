/*
 * Carries the fields of an "addlive" request, each mapped to its JSON key by @SerializedName and
 * written out by the Gson call in BaseProtocol.toString. The intro text is sent under the key
 * "comment".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class AddLiveRequest extends BaseProtocol {
    @SerializedName("name")
    private String mName;
    @SerializedName("comment")
    private String mIntro;
    @SerializedName("picurl")
    private String mPicurl;
    @SerializedName("livetype")
    private String mLiveType;
    /**
     * Kept as a long and written as a JSON number; an unset date is sent as 0.
     */
    @SerializedName("livedate")
    private long mLiveDate;
    @SerializedName("parentid")
    private String mParentId;
    private String mLocalPath;


    public AddLiveRequest() {
        super("addlive");
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmIntro() {
        return mIntro;
    }

    public void setmIntro(String mIntro) {
        this.mIntro = mIntro;
    }

    public String getmPicurl() {
        return mPicurl;
    }

    public void setmPicurl(String mPicurl) {
        this.mPicurl = mPicurl;
    }

    public String getLiveType() {
        return mLiveType;
    }

    public void setLiveType(String mLiveType) {
        this.mLiveType = mLiveType;
    }

    public long getLiveDate() {
        return mLiveDate;
    }

    public void setLiveDate(long mLiveDate) {
        this.mLiveDate = mLiveDate;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String mParentId) {
        this.mParentId = mParentId;
    }
}
