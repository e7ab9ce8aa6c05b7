/*
 * Paged request with the fixed name "getActivityQA" that carries the activity ID under the key
 * activityid, not actiid as in the detail request.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActivityQARequest extends PagingBaseProtocol {

    @SerializedName("activityid")
    private String mActivityId;

    public GetActivityQARequest() {
        super("getActivityQA");
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
