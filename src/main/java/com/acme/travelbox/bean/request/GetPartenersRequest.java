package com.acme.travelbox.bean.request;

import am.c_2;

/**
 * 获取特约订阅信息列表请求
 */
public class GetPartenersRequest extends PagingBaseProtcol {
	@c_2(a = "id")
	private String id;

	/**
	 * Every instance passes "getpartners" to the parent. id stays null until setId.
	 */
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
