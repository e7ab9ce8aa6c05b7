/*
 * Builds the getmycreateactilist request, adding nothing to PagingBaseProtocol but its action
 * string.
 */
package com.acme.travelbox.bean.request;

public class GetMyCreateActivityListRequest extends PagingBaseProtocol {
	public GetMyCreateActivityListRequest() {
		super("getmycreateactilist");
	}
}
