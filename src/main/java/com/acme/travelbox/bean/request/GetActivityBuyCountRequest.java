/*
 * Request with the fixed name "getactibuycount" that carries the activity ID under the key actiid,
 * with no other fields of its own.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActivityBuyCountRequest extends BaseProtocol {

    @SerializedName("actiid")
    private String mActivityId;

    public GetActivityBuyCountRequest() {
        super("getactibuycount");
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }
}
