/*
 * Request with no parameters, sent with the "tokenlogin" action string.
 */
package com.acme.travelbox.bean.request;

public class GetUserInfoRequest extends BaseProtocol {
    public GetUserInfoRequest() {
        super("tokenlogin");
    }
}
