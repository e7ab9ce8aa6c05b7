/*
 * Event object pairing a string type tag with an optional payload of any type.
 */
package com.acme.travelbox.bean;

public class EventBusEvents<T> {

	public static final String QUIT_BROWSER = "QUIT-BROWSER";
	public String TYPE;
	public T b;

	public EventBusEvents(String type) {
		TYPE = type;
	}

	public EventBusEvents(String type, T b) {
		TYPE = type;
		this.b = b;
	}

}
