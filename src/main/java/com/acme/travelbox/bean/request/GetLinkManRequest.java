/*
 * Builds the getLinkman request, adding no fields to PagingBaseProtocol beyond its action string.
 */
package com.acme.travelbox.bean.request;

public class GetLinkManRequest extends PagingBaseProtocol {

	public GetLinkManRequest(){
		super("getLinkman");
	}
}
