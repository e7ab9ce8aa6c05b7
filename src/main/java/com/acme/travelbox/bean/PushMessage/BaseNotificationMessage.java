package com.acme.travelbox.bean.PushMessage;

import com.google.gson.annotations.SerializedName;

/**
 * 通知消息。type is the push message's type0 (0 plain notice, 1 activity, 2 activity sign-ups,
 * 3 expert board, 4 live); objid is the id of that object. createdate is epoch milliseconds.
 */
public class BaseNotificationMessage extends BasePushMessageBean {

    @SerializedName("type")
    private int mType;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("objid")
    private String mObjid;
    @SerializedName("userid")
    private String mUserid;
    @SerializedName("createdate")
    private long mCreatedate;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getObjid() {
        return mObjid;
    }

    public void setObjid(String objid) {
        mObjid = objid;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        mUserid = userid;
    }

    public long getCreatedate() {
        return mCreatedate;
    }

    public void setCreatedate(long createdate) {
        mCreatedate = createdate;
    }
}
