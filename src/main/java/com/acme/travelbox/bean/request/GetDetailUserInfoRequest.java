/*
 * Builds the getmybio request; the constructor always hands that fixed action string to
 * BaseProtocol.
 */
package com.acme.travelbox.bean.request;

public class GetDetailUserInfoRequest extends BaseProtocol {

	public GetDetailUserInfoRequest(String action) {
		super("getmybio");
	}

}
