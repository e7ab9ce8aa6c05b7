/*
 * Carries the filter items picked for a product list.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.single.ScreenShowData;

import java.util.List;

/**
 * 商品列表筛选返回
 */
public class SelStoreEvent {
	
	public List<ScreenShowData> list;

	public SelStoreEvent(List<ScreenShowData> list){
		this.list = list;
	}

}
