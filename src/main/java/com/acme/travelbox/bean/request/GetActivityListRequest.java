/*
 * Paged request that adds nothing beyond the fixed name "getactivitylist".
 */
package com.acme.travelbox.bean.request;

/**
 * 获取活动列表请求类.
 */
public class GetActivityListRequest extends PagingBaseProtocol {

    public GetActivityListRequest() {
        super("getactivitylist");
    }
}
