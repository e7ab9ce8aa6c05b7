/*
 * Carries a club's background image URL, member list, name and group count as Gson fills them from
 * JSON keys; the accessors only read or replace the fields, and a missing key leaves its field
 * null.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.ClubMember;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubMemberDao extends BaseInfo {

	@SerializedName("fileurl")
	private String mClubBgUrl;
	@SerializedName("memberlist")
	private List<ClubMember> mClubMembers;
	@SerializedName("name")
	private String mCLubName;
	/**
	 * Kept as text, so callers that need a number must parse it.
	 */
	@SerializedName("groupnumber")
	private String mCount;
	
	public String getClubBgUrl() {
		return mClubBgUrl;
	}
	public void setClubBgUrl(String clubBgUrl) {
		this.mClubBgUrl = clubBgUrl;
	}
	public List<ClubMember> getClubMembers() {
		return mClubMembers;
	}
	public void setClubMembers(List<ClubMember> clubMembers) {
		this.mClubMembers = clubMembers;
	}
	public String getCLubName() {
		return mCLubName;
	}
	public void setCLubName(String cLubName) {
		this.mCLubName = cLubName;
	}
	public String getCount() {
		return mCount;
	}
	public void setCount(String count) {
		this.mCount = count;
	}
}
