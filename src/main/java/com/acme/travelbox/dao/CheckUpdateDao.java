/*
 * Stores a last value, a URL and a force flag kept as the string "1" or "0". setForce writes that
 * encoding, and getForce reads it back, treating null or anything else as false.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

public class CheckUpdateDao extends BaseInfo{

	private String mLast;
	
	private String mForce;
	
	private String mUrl;

	public String getLast() {
		return mLast;
	}

	public void setLast(String last) {
		this.mLast = last;
	}

	public boolean getForce() {
		return "1".equals(mForce);
	}

	public void setForce(boolean force) {
		
		this.mForce = force ? "1" : "0";
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}
	
	
}
