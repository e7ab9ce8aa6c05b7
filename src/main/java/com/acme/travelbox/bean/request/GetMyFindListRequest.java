/*
 * Paging request with no fields of its own, fixed to the "getdiscoverlist" action.
 */
package com.acme.travelbox.bean.request;

public class GetMyFindListRequest extends PagingBaseProtocol {
    public GetMyFindListRequest() {
        super("getdiscoverlist");
    }
}
