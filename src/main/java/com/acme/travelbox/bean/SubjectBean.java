/*
 * Holds a subject parsed by Gson (id, name, picture and link URLs, online status, type, from time,
 * an HTML URL and a template number) plus a concern flag. toTheme converts it into a Theme, and it
 * is the only member of this class that reads the HTML URL and the template number.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class SubjectBean {
	
	@SerializedName("subjectid")
	private String mSubjectid;
	@SerializedName("name")
	private String mName;
	@SerializedName("picurl")
	private String mPicurl;
	@SerializedName("linkurl")
	private String mLinkurl;
	@SerializedName("onlinestatus")
	private String isOnlinestatus;
	@SerializedName("type")
	private String mType;
	@SerializedName("fromtime")
	private String mFromTime;
	@SerializedName("htmlurl")
	private String htmlurl;
	@SerializedName("templateno")
	private String templateno;

	/**
	 * Starts true, and within this class only setConcern changes it; toTheme passes it on as the
	 * collect flag.
	 */
	private boolean isConcern = true;

	public boolean isConcern() {
		return isConcern;
	}

	public void setConcern(boolean concern) {
		isConcern = concern;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getmFromTime() {
		return mFromTime;
	}

	public void setmFromTime(String fromTime) {
		this.mFromTime = fromTime;
	}

	public String getSubjectid() {
		return mSubjectid;
	}
	public void setSubjectid(String subjectid) {
		this.mSubjectid = subjectid;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getPicurl() {
		return mPicurl;
	}
	public void setPicurl(String picurl) {
		this.mPicurl = picurl;
	}
	public String getLinkurl() {
		return mLinkurl;
	}
	public void setLinkurl(String linkurl) {
		this.mLinkurl = linkurl;
	}
	public String getIsOnlinestatus() {
		return isOnlinestatus;
	}
	public void setIsOnlinestatus(String onlinestatus) {
		this.isOnlinestatus = onlinestatus;
	}
	/**
	 * The theme's link comes from htmlurl, not from mLinkurl, and its id comes from the subject
	 * id. Type, from time and online status are not copied.
	 */
	public Theme toTheme(){
		Theme theme = new Theme();
		theme.setId(mSubjectid);
		theme.setName(mName);
		theme.setPicurl(mPicurl);
		theme.setLinkurl(htmlurl);
		theme.setIscollect(isConcern);
		theme.setTemplateNo(templateno);
		return theme;
	}
}
