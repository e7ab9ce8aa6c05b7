/*
 * Request with the fixed name "exitlive" that carries one live ID under the key liveid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ExitGroupLiveChatRequest extends BaseProtocol {

    @SerializedName("liveid")
    private String mLiveId;

    public ExitGroupLiveChatRequest() {
        super("exitlive");
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }
}
