/*
 * Builds the getmysellerlist request, adding no fields to PagingBaseProtocol beyond its action
 * string.
 */
package com.acme.travelbox.bean.request;

public class GetMyClubListRequest extends PagingBaseProtocol {
	public GetMyClubListRequest() {
		super("getmysellerlist");
	}
}
