package com.acme.travelbox.event;

/**
 * Marker event with no data; its constructor only runs Object's constructor.
 */
public class LoadCarDataEvent {
    public LoadCarDataEvent() {
        super();
    }
}
