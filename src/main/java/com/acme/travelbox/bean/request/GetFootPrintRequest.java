/*
 * Builds the getHotTracklist request, adding no fields to PagingBaseProtocol beyond its action
 * string.
 */
package com.acme.travelbox.bean.request;

public class GetFootPrintRequest extends PagingBaseProtocol {

	public GetFootPrintRequest(){
		super("getHotTracklist");
	}
}
