/*
 * Sends the same "emptymessage" action as CleanMessageRequest, with no fields of its own.
 */
package com.acme.travelbox.bean.request;

public class ClearReplyMessageListRequest extends BaseProtocol {

    public ClearReplyMessageListRequest() {
        super("emptymessage");
    }


}
