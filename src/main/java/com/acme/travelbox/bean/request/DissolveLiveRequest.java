/*
 * Request with the fixed name "dissolvelive" that carries one live ID under the key liveid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class DissolveLiveRequest extends BaseProtocol {

    @SerializedName("liveid")
    private String mLiveId;

    public DissolveLiveRequest() {
        super("dissolvelive");
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }
}
