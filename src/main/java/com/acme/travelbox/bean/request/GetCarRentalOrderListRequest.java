/*
 * Builds the getlimoorderslist request on BaseProtocol with one status string, which this class
 * exposes only through a setter.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCarRentalOrderListRequest extends BaseProtocol {

	@SerializedName("status")
	private String status;

	public GetCarRentalOrderListRequest() {
		super("getlimoorderslist");
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
