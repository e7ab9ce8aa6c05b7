/*
 * Paging request for "getpartners" scoped to one activity, whose id is written under the JSON key
 * "id".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetPartnersRequest extends PagingBaseProtocol {

    public GetPartnersRequest() {
        super("getpartners");
    }

    @SerializedName("id")
    private String mActivityId;

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
