/*
 * Carries the hxgroupid and orderno strings read from JSON; either stays null when its key is
 * missing, and the accessors apply no checks.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class CreateDarenOrderDao extends BaseInfo{
	
	@SerializedName("hxgroupid")
	private String hxgroupid;
	@SerializedName("orderno")
	private String orderno;
	
	public String getHxgroupid() {
		return hxgroupid;
	}
	
	public void setHxgroupid(String hxgroupid) {
		this.hxgroupid = hxgroupid;
	}
	
	public String getOrderno() {
		return orderno;
	}
	
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	
}
