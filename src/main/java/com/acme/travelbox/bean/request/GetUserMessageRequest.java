/*
 * Paging request with no fields of its own, for "getmessagelist".
 */
package com.acme.travelbox.bean.request;

public class GetUserMessageRequest extends PagingBaseProtocol {
    public GetUserMessageRequest() {
        super("getmessagelist");
    }
}
