/*
 * Request with no parameters, fixed to the "getfloorsubject" action.
 */
package com.acme.travelbox.bean.request;

public class GetThemeFloorRequest extends BaseProtocol {

    public GetThemeFloorRequest() {
        super("getfloorsubject");
    }
}
