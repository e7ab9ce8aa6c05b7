/*
 * Paging request with no fields of its own, for "getuserzfbinfo".
 */
package com.acme.travelbox.bean.request;

public class GetZFBRequest extends PagingBaseProtocol {

    public GetZFBRequest() {
        super("getuserzfbinfo");
    }
}
