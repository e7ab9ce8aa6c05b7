/*
 * Holds the group id, comment, live id, picture URL and name that Gson reads from JSON, with plain
 * accessors over each field. Implementing Serializable lets an instance go through Java object
 * serialization, which writes these String fields as they are.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateGroupLiveChatDao extends BaseInfo implements Serializable {
	@SerializedName("hxgroupid")
	private String hxgroupid;
	
	@SerializedName("comment")
	private String comment;
	
	/**
	 * The Java names differ from the keys liveid and picurl; renaming a field changes nothing for
	 * parsing, but changing an annotation value does.
	 */
	@SerializedName("liveid")
	private String mLiveId;
	
	@SerializedName("picurl")
	private String mPicUrl;
	
	
	@SerializedName("name")
	private String name;
	
	public String getHxgroupid() {
		return hxgroupid;
	}

	public void setHxgroupid(String hxgroupid) {
		this.hxgroupid = hxgroupid;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLiveId() {
		return mLiveId;
	}

	public void setLiveId(String liveId) {
		this.mLiveId = liveId;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public void setPicUrl(String picUrl) {
		this.mPicUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
