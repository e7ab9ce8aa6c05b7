/*
 * Paging request with no fields of its own, for the "getmycreditdetail" action.
 */
package com.acme.travelbox.bean.request;

public class GetPointHistoryRequest extends PagingBaseProtocol {

    public GetPointHistoryRequest() {
        super("getmycreditdetail");
    }
}
