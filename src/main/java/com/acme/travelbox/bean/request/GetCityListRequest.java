/*
 * Builds the getcitylist request, which adds no fields beyond the action string passed to
 * BaseProtocol.
 */
package com.acme.travelbox.bean.request;

public class GetCityListRequest extends BaseProtocol {

	public GetCityListRequest(){
		super("getcitylist");
	}
	
}
