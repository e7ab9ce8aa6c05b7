package com.acme.travelbox.bean.PushMessage;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the push message bodies stored as JSON in PUSH_MESSAGE. msgid is the chat message id
 * the row was received with, which deleteByMsgId matches on.
 */
public class BasePushMessageBean {

    @SerializedName("msgid")
    private String mMsgId;

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }
}
