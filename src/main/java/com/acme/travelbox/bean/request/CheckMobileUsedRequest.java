/*
 * Builds the "mobileused" request, which has no fields beyond the action and those of BaseRequest.
 */
package com.acme.travelbox.bean.request;

public class CheckMobileUsedRequest extends BaseProtocol {

    public CheckMobileUsedRequest() {
        super("mobileused");
    }

}
