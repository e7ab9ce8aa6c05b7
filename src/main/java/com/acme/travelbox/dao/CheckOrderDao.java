/*
 * Turns the "canbepaid" and "ispass" strings of a response into booleans that are true only for
 * "1". Null or any other value reads as false.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class CheckOrderDao extends  BaseInfo{
	
	@SerializedName("canbepaid")
	private String mCanPay;
	
	@SerializedName("ispass")
	private String ispass;

	public boolean canPay(){
		return "1".equals(mCanPay);
	}
	
	public void setCanPay(String canPay){
		this.mCanPay = canPay;
	}
	
	public boolean ispass(){
		return "1".equals(ispass);
	}
}
