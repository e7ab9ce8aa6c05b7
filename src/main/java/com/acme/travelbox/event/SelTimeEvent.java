/*
 * Carries the status string the user picked.
 */
package com.acme.travelbox.event;

/**
 * 选择状态事件
 */
public class SelTimeEvent {
	
	public String status;

	public SelTimeEvent(String s){
		status = s;
	}

}
