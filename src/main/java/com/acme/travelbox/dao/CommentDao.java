/*
 * Wraps the comment list Gson reads from the JSON key list; the field stays null when that key is
 * absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.CommentBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentDao extends BaseInfo {

	@SerializedName("list")
	private List<CommentBean> mCommentlist;

	public List<CommentBean> getCommentlist() {
		return mCommentlist;
	}

	public void setmCommentlist(List<CommentBean> mCommentlist) {
		this.mCommentlist = mCommentlist;
	}
}
