/*
 * Holds a created order's reply: its number, a list of OrderNoBean entries, the summed price, the
 * time left and a pay interval, all parsed by Gson. Every scalar stays a String, so callers parse
 * any numbers or times.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.OrderNoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreateOrderDao extends BaseInfo implements Serializable{
	
	@SerializedName("lefttime")
	private String mLeftTime;
	/**
	 * This field is named mOrderId but is read from the key orderno and exposed through getOrderNo
	 * and setOrderNo.
	 */
	@SerializedName("orderno")
	private String mOrderId;
	/**
	 * Null when the key is absent; the single orderno above is a separate key and is not taken
	 * from this list.
	 */
	@SerializedName("ordernolist")
	private List<OrderNoBean> mOrderNoList;
	@SerializedName("pricesum")
	private String mPriceSum;
	@SerializedName("validpayinterval")
	private String mValidPayInterval;
	
	
	public String getPriceSum() {
		return mPriceSum;
	}

	public void setPriceSum(String priceSum) {
		this.mPriceSum = priceSum;
	}

	public String getOrderNo() {
		return mOrderId;
	}

	public void setOrderNo(String orderId) {
		this.mOrderId = orderId;
	}

	public List<OrderNoBean> getOrderNoList() {
		return mOrderNoList;
	}

	public void setOrderNoList(List<OrderNoBean> orderNoList) {
		this.mOrderNoList = orderNoList;
	}

	public String getLeftTime() {
		return mLeftTime;
	}

	public void setLeftTime(String leftTime) {
		this.mLeftTime = leftTime;
	}

	public String getValidPayInterval() {
		return mValidPayInterval;
	}

	public void setValidPayInterval(String validPayInterval) {
		this.mValidPayInterval = validPayInterval;
	}

	
}
