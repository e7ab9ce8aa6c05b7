/*
 * Builds the getsubcataloglist request, adding nothing to PagingBaseProtocol but its action
 * string.
 */
package com.acme.travelbox.bean.request;

public class GetFindThemeCatalogueListRequest extends PagingBaseProtocol {

	public GetFindThemeCatalogueListRequest() {
		super("getsubcataloglist");
	}
}
