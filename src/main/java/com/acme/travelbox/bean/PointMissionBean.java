/*
 * Holds a points mission parsed by Gson: title, content, the task total and the completed total as
 * strings, plus a numeric type. Nothing here checks how the two totals relate.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class PointMissionBean {
	@SerializedName("title")
	private String mTitle;
	@SerializedName("content")
	private String mContent;
	@SerializedName("tasksum")
	private String mMissionSum;
	@SerializedName("oktasksum")
	private String mCompleteMissionSum;
	/**
	 * Because this is an int, a missing type key leaves it at 0 rather than null.
	 */
	@SerializedName("type")
	private int mType;

	public String getCompleteMissionSum() {
		return mCompleteMissionSum;
	}

	public void setCompleteMissionSum(String completeMissionSum) {
		this.mCompleteMissionSum = completeMissionSum;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getMissionSum() {
		return mMissionSum;
	}

	public void setMissionSum(String missionSum) {
		this.mMissionSum = missionSum;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}
}
