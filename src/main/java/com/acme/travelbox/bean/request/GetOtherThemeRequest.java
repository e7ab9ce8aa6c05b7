/*
 * Request for "getsubjectdetail_1_1" that identifies one theme by its id, written under the plain
 * JSON key "id".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOtherThemeRequest extends BaseProtocol {

    public GetOtherThemeRequest() {
        super("getsubjectdetail_1_1");
    }

    @SerializedName("id")
    private String mThemeId;

    public String getThemeId() {
        return mThemeId;
    }

    public void setThemeId(String themeId) {
        mThemeId = themeId;
    }
}
