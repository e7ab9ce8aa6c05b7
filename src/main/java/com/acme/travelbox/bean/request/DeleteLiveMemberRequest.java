/*
 * Builds a dellivepeople request. Both liveid and userid are set only through setters and have no
 * getters, so they must be set before the request is serialized.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 把成员移出直播群，action "dellivepeople"。
 */
public class DeleteLiveMemberRequest extends BaseProtocol {

    @SerializedName("liveid")
    private String mLiveid;
    @SerializedName("userid")
    private String mUserid;

    public DeleteLiveMemberRequest() {
        super("dellivepeople");
    }

    public void setLiveid(String liveid) {
        mLiveid = liveid;
    }

    public void setUserid(String userid) {
        mUserid = userid;
    }
}
