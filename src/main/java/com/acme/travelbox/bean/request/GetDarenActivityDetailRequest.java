/*
 * Builds the getexactivitydetail request on BaseProtocol, carrying one activity ID under the JSON
 * key exactiid, the same key GetActivityStatisticRequest uses.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetDarenActivityDetailRequest extends BaseProtocol {

	@SerializedName("exactiid")
	private String mActivityId;

	public GetDarenActivityDetailRequest() {
		super("getexactivitydetail");
	}

	public String getActivityId() {
		return mActivityId;
	}

	public void setActivityId(String activityId) {
		mActivityId = activityId;
	}

}
