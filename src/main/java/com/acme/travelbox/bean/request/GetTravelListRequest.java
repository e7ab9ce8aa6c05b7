/*
 * Paging request with no fields of its own, for "getmytravellist".
 */
package com.acme.travelbox.bean.request;

public class GetTravelListRequest extends PagingBaseProtocol {
    public GetTravelListRequest() {
        super("getmytravellist");
    }
}
