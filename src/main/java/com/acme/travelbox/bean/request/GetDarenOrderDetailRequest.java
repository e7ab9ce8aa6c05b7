/*
 * Builds the getexorderdetail request on BaseProtocol, carrying a single order number under the
 * JSON key orderno.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetDarenOrderDetailRequest extends BaseProtocol {

	@SerializedName("orderno")
	private String orderno;

	public GetDarenOrderDetailRequest() {
		super("getexorderdetail");
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
