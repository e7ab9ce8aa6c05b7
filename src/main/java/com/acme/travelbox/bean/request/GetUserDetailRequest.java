/*
 * Request with no parameters for the "getmybio" action.
 */
package com.acme.travelbox.bean.request;

public class GetUserDetailRequest extends BaseProtocol {
    public GetUserDetailRequest() {
        super("getmybio");
    }
}
