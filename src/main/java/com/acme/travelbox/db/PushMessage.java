/*
 * Plain holder for one stored push message: a Long row id, a message id, a numeric time, the body
 * text, two integer type fields, a read state and a user id. Every numeric field is boxed, so any
 * of them can be null when a value is absent.
 */
package com.acme.travelbox.db;

public class PushMessage {

    private Long id;
    private String MsgId;
    private Long MsgTime;
    private String MsgBody;
    private Integer Type;
    private Integer Type0;
    private Integer ReadState;
    private String UID;

    public PushMessage() {
    }

    public PushMessage(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument unchanged with no checks, in field order; Type and Type0 are both
     * Integer, so passing them in swapped order still compiles.
     */
    public PushMessage(Long id, String MsgId, Long MsgTime, String MsgBody, Integer Type, Integer Type0, Integer ReadState, String UID) {
        this.id = id;
        this.MsgId = MsgId;
        this.MsgTime = MsgTime;
        this.MsgBody = MsgBody;
        this.Type = Type;
        this.Type0 = Type0;
        this.ReadState = ReadState;
        this.UID = UID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String MsgId) {
        this.MsgId = MsgId;
    }

    public Long getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(Long MsgTime) {
        this.MsgTime = MsgTime;
    }

    public String getMsgBody() {
        return MsgBody;
    }

    public void setMsgBody(String MsgBody) {
        this.MsgBody = MsgBody;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Integer getType0() {
        return Type0;
    }

    public void setType0(Integer Type0) {
        this.Type0 = Type0;
    }

    public Integer getReadState() {
        return ReadState;
    }

    public void setReadState(Integer ReadState) {
        this.ReadState = ReadState;

    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
    
}
