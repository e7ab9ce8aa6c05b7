/*
 * Builds the getsubjectdetail request on PagingBaseProtocol with three string keys, subjectid, id
 * and templateno, each written by Gson under the annotated name rather than the field name.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetActivityThemeDetailRequest extends PagingBaseProtocol {

	@SerializedName("subjectid")
	private String subjectid;

	/**
	 * setThemeId fills the JSON key id, not a key named after the field, so the theme ID goes out
	 * as plain id.
	 */
	@SerializedName("id")
	private String mThemeId;
	
	@SerializedName("templateno")
	private String mTemplateno;

	public GetActivityThemeDetailRequest() {
		super("getsubjectdetail");
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getThemeId() {
		return mThemeId;
	}

	public void setThemeId(String mThemeId) {
		this.mThemeId = mThemeId;
	}

	public String getTemplateno() {
		return mTemplateno;
	}

	public void setTemplateno(String templateno) {
		this.mTemplateno = templateno;
	}
}
