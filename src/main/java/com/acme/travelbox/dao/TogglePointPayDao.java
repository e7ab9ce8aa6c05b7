/*
 * Holds the amount returned by a member points exchange; Gson fills zprice from the JSON key of
 * the same name and keeps it as a string.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 会员点数兑换返回数据实体
 */
public class TogglePointPayDao extends BaseInfo {

	/**
	 * 兑换的金额
	 */
    @SerializedName("zprice")
	private String zprice;

	public String getZprice() {
        return zprice;
    }

    public void setZprice(String zprice) {
        this.zprice = zprice;
    }
}
