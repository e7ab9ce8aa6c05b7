/*
 * Request with the fixed name "getActiDate" that carries one activity ID under the key actiid, set
 * through setmActiId.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActiDateRequest extends BaseProtocol {

    public GetActiDateRequest() {
        super("getActiDate");
    }

    @SerializedName("actiid")
    private String mActiId;

    public String getmActiId() {
        return mActiId;
    }

    public void setmActiId(String mActiId) {
        this.mActiId = mActiId;
    }
}
