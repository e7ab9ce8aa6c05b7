/*
 * Request with the fixed name "getactivitydetail", built on the paging base, that carries the
 * activity ID under the key actiid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActivityDetailRequest extends PagingBaseProtocol {

    @SerializedName("actiid")
    private String mActivityId;

    public GetActivityDetailRequest() {
        super("getactivitydetail");
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
