/*
 * Response wrapper that maps the "list" key to a list of TravelsCommentBean and keeps
 * "commentcount" as a String; its other fields come from BaseInfo.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelsCommentDao extends BaseInfo {

    @SerializedName("list") private List<TravelsCommentBean> mTravelsQAList;

    /**
     * Not derived from the list size; it is whatever the response sends.
     */
    @SerializedName("commentcount") private String commentcount;

    public List<TravelsCommentBean> getTravelsQAList() {
        return mTravelsQAList;
    }

    public void setTravelsQAList(List<TravelsCommentBean> mTravelsQAList) {
        this.mTravelsQAList = mTravelsQAList;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }
}
