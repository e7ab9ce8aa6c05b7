/*
 * Gson reads the "used" key into mUsed. isUsed is true only when that value equals "1", so a
 * missing key counts as not used.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class CheckNickNameDao extends BaseInfo{

	@SerializedName("used")
	private String mUsed;

	public boolean isUsed() {
		return "1".equals(mUsed);
	}

	public void setUsed(String used) {
		this.mUsed = used;
	}
}
