/*
 * Request for "peoplejoinlive" naming the live session to join by its id, under the JSON key
 * "liveid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class JoinGroupLiveChatRequest extends BaseProtocol {

    public JoinGroupLiveChatRequest() {
        super("peoplejoinlive");
    }

    @SerializedName("liveid")
    private String mLiveId;

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }
}
