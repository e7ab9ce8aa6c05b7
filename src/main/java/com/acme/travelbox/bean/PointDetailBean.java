/*
 * Holds one point record parsed by Gson: a title, the point amount from the credit key and a
 * datetime, all kept as strings with no parsing or checks.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class PointDetailBean {
	@SerializedName("title")
	private String mTitle;
	@SerializedName("credit")
	private String mPoint;
	@SerializedName("datetime")
	private String datetime;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getPoint() {
		return mPoint;
	}

	public void setPoint(String point) {
		this.mPoint = point;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
