/*
 * Carries only the getunreadmessage action and has no fields of its own.
 */
package com.acme.travelbox.bean.request;

/**
 * 未读留言，action "getunreadmessage"。
 */
public class GetUnreadMessageRequest extends BaseProtocol {

    public GetUnreadMessageRequest() {
        super("getunreadmessage");
    }
}
