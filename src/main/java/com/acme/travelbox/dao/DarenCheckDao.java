/*
 * Reads one String from the key expertid into mDarenId, exposed as getDarenId; it is null when the
 * key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class DarenCheckDao extends BaseInfo{
	
	@SerializedName("expertid")
	private String mDarenId;

	public String getDarenId() {
		return mDarenId;
	}

	public void setDarenId(String darenId) {
		this.mDarenId = darenId;
	}

	
}
