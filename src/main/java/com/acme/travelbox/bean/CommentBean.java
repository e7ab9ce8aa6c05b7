/*
 * Represents one user comment as read by Gson: text, rating, time, author id, nickname, avatar
 * link and expert id. isDaren derives a flag from the expert id, and equals matches comments by
 * comment id.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBean implements Serializable {

	public String getmCommentid() {
		return mCommentid;
	}

	public void setmCommentid(String mCommentid) {
		this.mCommentid = mCommentid;
	}

	@SerializedName("commenttext")
	private String mComend;
	@SerializedName("commentid")
	private String mCommentid;
	@SerializedName("userid")
	private String mUserid;
	@SerializedName("usernickname")
	private String mUsernickname;
	@SerializedName("point")
	private String mPoint;
	@SerializedName("time")
	private String mTime;
	/**
	 * Avatar image link; the JSON key is spelled headpidurl.
	 */
	@SerializedName("headpidurl")
	private String mHeadPicurl;
	/**
	 * Expert id; "-1" or an empty value marks a user who is not an expert.
	 */
	@SerializedName("expertid")
	private String mDarenId;

	public String getmComend() {
		return mComend;
	}

	public void setmComend(String mComend) {
		this.mComend = mComend;
	}

	public String getmUserid() {
		return mUserid;
	}

	public void setmUserid(String mUserid) {
		this.mUserid = mUserid;
	}

	public String getmUsernickname() {
		return mUsernickname;
	}

	public void setmUsernickname(String mUsernickname) {
		this.mUsernickname = mUsernickname;
	}

	public String getmPoint() {
		return mPoint;
	}

	public void setmPoint(String mPoint) {
		this.mPoint = mPoint;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	/**
	 * @return the pidUrl
	 */
	public String getmHeadPicurl() {
		return mHeadPicurl;
	}

	/**
	 * @param pidUrl
	 *            the pidUrl to set
	 */
	public void setmHeadPicurl(String pidUrl) {
		this.mHeadPicurl = pidUrl;
	}

	public boolean isDaren() {
		// True for any non-empty id other than "-1": "7" gives true, while "-1", "" and null give
		// false.
		return !("-1".equals(mDarenId) || TextUtils.isEmpty(mDarenId));
	}

	public String getDarenId() {
		return mDarenId;
	}

	public void setDarenId(String darenId) {
		this.mDarenId = darenId;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof CommentBean) {
			String commentId = ((CommentBean) o).getmCommentid();
			// Both comment ids must be non-empty, so comments without ids never compare equal.
			if (!TextUtils.isEmpty(commentId)
					&& !TextUtils.isEmpty(getmCommentid())) {
				// Exact, case-sensitive string match of the two ids.
				result = commentId.equals(getmCommentid());
			}
		}
		return result;
	}

}
