/*
 * A delmessage request whose id and type are set through setters. Type is a String here, so a
 * numeric type must be passed as text.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 删除一条消息，action "delmessage"；id 和 type 取自消息列表的该条消息。
 */
public class DeleteMessageRequest extends BaseProtocol {

    @SerializedName("id")
    private String mID;
    @SerializedName("type")
    private String mType;

    public DeleteMessageRequest() {
        super("delmessage");
    }

    public void setID(String id) {
        mID = id;
    }

    public void setType(String type) {
        mType = type;
    }
}
