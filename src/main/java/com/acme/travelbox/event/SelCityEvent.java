/*
 * Carries the name of the city the user picked.
 */
package com.acme.travelbox.event;

/**
 * 选择城市事件
 */
public class SelCityEvent {

	public SelCityEvent(String s){
		city = s;
	}

	public String city;

}
