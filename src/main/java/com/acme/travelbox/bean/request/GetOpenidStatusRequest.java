/*
 * Request carrying an app id, a third-party id and that id's type; unlike most requests here, its
 * action name comes from the caller instead of being fixed.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOpenidStatusRequest extends BaseProtocol {

    @SerializedName("appid")
    private String mAppId;

    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmThirdPartyId() {
        return mThirdPartyId;
    }

    public void setmThirdPartyId(String mThirdPartyId) {
        this.mThirdPartyId = mThirdPartyId;
    }

    public String getmThirdPartyIdType() {
        return mThirdPartyIdType;
    }

    public void setmThirdPartyIdType(String mThirdPartyIdType) {
        this.mThirdPartyIdType = mThirdPartyIdType;
    }

    /**
     * These two fields sit after their accessors, but Gson maps them by their annotations, so they
     * are still written under "thirdpartyid" and "thirdpartyidtype".
     */
    @SerializedName("thirdpartyid")
    private String mThirdPartyId;
    @SerializedName("thirdpartyidtype")
    private String mThirdPartyIdType;

    /**
     * The action is whatever string the caller passes; there is no no-argument constructor, so
     * every instance needs one.
     */
    public GetOpenidStatusRequest(String action) {
        super(action);
    }
}
