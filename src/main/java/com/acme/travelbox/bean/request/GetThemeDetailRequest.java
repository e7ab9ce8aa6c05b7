/*
 * A paging request that passes the name getsubjectdetail to its parent and carries one id, which
 * Gson writes under the key id.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetThemeDetailRequest extends PagingBaseProtcol {
	@SerializedName("id")
	private String id;// ○主题id

	public GetThemeDetailRequest() {
		super("getsubjectdetail");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
