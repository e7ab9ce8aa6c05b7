/*
 * A price range with the minimum and maximum as strings and a check flag that starts false; the
 * constructor takes the minimum first.
 */
package com.acme.travelbox.bean;

public class ScreenPriceBean{
	public String minprice;//最低价格
	private boolean isCheck;
	public String maxprice;//最高价格

	public ScreenPriceBean(String minprice,String maxPrice){
		this.maxprice = maxPrice;
		this.minprice = minprice;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}
}
