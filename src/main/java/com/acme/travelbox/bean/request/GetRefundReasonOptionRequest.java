/*
 * Request with no parameters, bound to the "getrefundReasonlist" action, whose mixed case is kept
 * exactly.
 */
package com.acme.travelbox.bean.request;

public class GetRefundReasonOptionRequest extends BaseProtocol {

    public GetRefundReasonOptionRequest() {
        super("getrefundReasonlist");
    }
}
