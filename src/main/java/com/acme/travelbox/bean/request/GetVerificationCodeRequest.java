/*
 * Request for "getcheckcode" built on MobileBaseProtocol rather than directly on BaseProtocol.
 */
package com.acme.travelbox.bean.request;

public class GetVerificationCodeRequest extends MobileBaseProtocol {

    public GetVerificationCodeRequest() {
        super("getcheckcode");
    }
}
