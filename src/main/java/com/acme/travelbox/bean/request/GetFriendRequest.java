/*
 * Builds the getfriend_1_1 request on PagingBaseProtocol; the keyword from setKeyWord is sent
 * under the JSON key name.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetFriendRequest extends PagingBaseProtocol {

	@SerializedName("name")
	private String mKeyWord;

	public GetFriendRequest() {
		super("getfriend_1_1");
	}

	public String getKeyWord() {
		return mKeyWord;
	}

	public void setKeyWord(String mKeyWord) {
		this.mKeyWord = mKeyWord;
	}

}
