/*
 * Carries one announcement from a JSON response: its text and its time, both kept as raw strings
 * as Gson reads them from the response keys.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class AnnouncementBean {
	
	@SerializedName("affichecontentc")
	private String mAnnouncementContent;
	@SerializedName("affichetime")
	private String mAnnouncementTime;

	public String getAnnouncementContent() {
		return mAnnouncementContent;
	}

	public void setAnnouncementContent(String mAnnouncementContent) {
		this.mAnnouncementContent = mAnnouncementContent;
	}

	public String getAnnouncementTime() {
		return mAnnouncementTime;
	}

	public void setAnnouncementTime(String mAnnouncementTime) {
		this.mAnnouncementTime = mAnnouncementTime;
	}

}
