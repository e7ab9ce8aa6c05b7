/*
 * Request with no parameters, fixed to the "getpoint" action via BaseProtocol.
 */
package com.acme.travelbox.bean.request;

public class GetPointRequest extends BaseProtocol {

    public GetPointRequest() {
        super("getpoint");
    }
}
