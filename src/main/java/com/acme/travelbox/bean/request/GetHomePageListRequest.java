/*
 * Builds the getHotHomePagelist request, adding no fields of its own to PagingBaseProtocol.
 */
package com.acme.travelbox.bean.request;

public class GetHomePageListRequest extends PagingBaseProtocol {

	public GetHomePageListRequest(){
		super("getHotHomePagelist");
	}
}
