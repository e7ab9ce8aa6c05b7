/*
 * A paging request that passes the name getpartners to its parent and carries an id, which Gson
 * writes under the key id.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 获取特约订阅信息列表请求
 */
public class GetPartenersRequest extends PagingBaseProtcol {
	@SerializedName("id")
	private String id;

	public GetPartenersRequest() {
		super("getpartners");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
