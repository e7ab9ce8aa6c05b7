/*
 * Exposes the type key only through the availability check below.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class ExchangeCouponsDao extends BaseInfo {

	@SerializedName("type")
	private String type;

	/**
	 * Only the exact text 1 yields true; null, 0 or 01 all give false.
	 */
	public boolean isAvailable() {
		return "1".equals(type);
	}
}
