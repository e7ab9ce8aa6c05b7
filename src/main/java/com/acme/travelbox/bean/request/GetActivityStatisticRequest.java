/*
 * Builds the getexactiapplylist request on PagingBaseProtocol, adding one activity ID that Gson
 * writes under the JSON key exactiid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActivityStatisticRequest extends PagingBaseProtocol {
	@SerializedName("exactiid")
	private String mActivityID;
	
	public GetActivityStatisticRequest(){
		super("getexactiapplylist");
	}

	 public String getActivityID() {
		return mActivityID;
	}

	public void setActivityID(String mActivityID) {
		this.mActivityID = mActivityID;
	}
}
