/*
 * Builds the submitcomment request with the seller id, user id, comment text and point. Only the
 * comment is transformed, by Uri.encode in its setter.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * 评论
 *
 */
public class SubmitCommentRequest extends BaseProtocol {

    @SerializedName("sellerid")
    private String mSellerid;
    @SerializedName("userid")
    private String mUserid;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("point")
    private String mPoint;
    
    
    public SubmitCommentRequest() {
        super("submitcomment");
    }
    public String getmSellerid() {
        return mSellerid;
    }
    public void setmSellerid(String mSellerid) {
        this.mSellerid = mSellerid;
    }
    public String getmUserid() {
        return mUserid;
    }
    public void setmUserid(String mUserid) {
        this.mUserid = mUserid;
    }
    public String getmComment() {
        return mComment;
    }
    /**
     * The getter returns the encoded text: after setmComment("好"), getmComment() gives
     * "%E5%A5%BD", not the original character.
     */
    public void setmComment(String mComment) {
        this.mComment = Uri.encode(mComment);
    }
    public String getmPoint() {
        return mPoint;
    }
    /**
     * The point is kept as a string with no range check.
     */
    public void setmPoint(String mPoint) {
        this.mPoint = mPoint;
    }
    
    
}
