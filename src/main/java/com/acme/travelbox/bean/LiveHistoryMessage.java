/*
 * Private message fields with no accessors, so only reflection reaches them.
 */
package com.acme.travelbox.bean;

public class LiveHistoryMessage {
    private String msg_id;

    private String from;
    private String to;
    private String type;
    private String chat_type;
    private long created;
}
