/*
 * Request with no parameters for the camel-case "getUserMessageStatus" action.
 */
package com.acme.travelbox.bean.request;

public class GetUserMessageStatusRequest extends BaseProtocol {
    public GetUserMessageStatusRequest(){
        super("getUserMessageStatus");
    }
}
