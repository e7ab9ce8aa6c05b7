/*
 * Builds the getsellercomment request on PagingBaseProtocol, adding a seller ID that setSellerid
 * stores and Gson writes under the JSON key sellerid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetAgentCommentRequest extends PagingBaseProtocol{
	
	@SerializedName("sellerid")
	private String mSellerid;
	
	public GetAgentCommentRequest() {
		super("getsellercomment");
	}

	public String getmSellerid() {
		return mSellerid;
	}

	public void setSellerid(String mSellerid) {
		this.mSellerid = mSellerid;
	}
}
