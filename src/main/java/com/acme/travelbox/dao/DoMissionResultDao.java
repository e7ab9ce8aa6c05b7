/*
 * Carries one creditvalue String from the reply; callers parse it, and it stays null when the key
 * is missing.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class DoMissionResultDao extends BaseInfo {

	@SerializedName("creditvalue")
	private String creditvalue;

	public String getCreditvalue() {
		return creditvalue;
	}

	public void setCreditvalue(String creditvalue) {
		this.creditvalue = creditvalue;
	}
	
}
