/*
 * Request with no parameters, bound to the "getmycredit" action through the BaseProtocol
 * constructor.
 */
package com.acme.travelbox.bean.request;

public class GetMyPointRequest extends BaseProtocol {

    public GetMyPointRequest() {
        super("getmycredit");
    }
}
