/*
 * Sends the updatelivestatus command with a live id and a status code, both plain strings passed
 * through unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 函数名称：updatelivestatus
 * liveid string 否 liveid
 * livestatus （0：开始直播 1：准备直播 2：结束直播 3：回放 4：暂停）
 * 
 */
public class UpdateLiveStatusRequest extends BaseProtocol {

    @SerializedName("liveid")
    private String mLiveId;
    @SerializedName("livestatus")
    private String mLiveStatus;

    public UpdateLiveStatusRequest() {
        super("updatelivestatus");
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String mLiveId) {
        this.mLiveId = mLiveId;
    }

    public String getLiveStatus() {
        return mLiveStatus;
    }

    /**
     * Takes the status code as a string, for example "2"; nothing here restricts it to the listed
     * codes.
     */
    public void setLiveStatus(String mLiveStatus) {
        this.mLiveStatus = mLiveStatus;
    }
    
    
}
