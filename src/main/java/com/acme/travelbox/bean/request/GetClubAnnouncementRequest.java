/*
 * Builds the getaffiche_1_1 request on PagingBaseProtocol; the club ID given to setClubId goes out
 * under the JSON key sellerid.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetClubAnnouncementRequest extends PagingBaseProtocol {
	@SerializedName("sellerid")
	private String mClubId;

	public GetClubAnnouncementRequest() {
		super("getaffiche_1_1");
	}

	public String getClubId() {
		return mClubId;
	}

	public void setClubId(String clubId) {
		this.mClubId = clubId;
	}
}
