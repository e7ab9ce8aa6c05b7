/*
 * Builds the "emptymessage" request, which carries only the action and the shared BaseRequest
 * fields.
 */
package com.acme.travelbox.bean.request;

public class CleanMessageRequest extends BaseProtocol {

    public CleanMessageRequest() {
        super("emptymessage");
    }
}
