/*
 * Holds the payload of a travel note comment push, filled by Gson from the JSON keys named in each
 * @SerializedName and read back through plain getters and setters. It carries the same keys as the
 * like notification plus "myqa" and "qa". The fields have package access, so other classes in this
 * package can read or write them directly without going through the accessors.
 */
package com.acme.travelbox.bean.PushMessage;

import com.google.gson.annotations.SerializedName;

public class TravelNoteComment extends BasePushMessageBean {
    @SerializedName("nickname")
    String nickname;
    @SerializedName("userid")
    String userid;
    /**
     * Filled from a JSON number; a missing "createdate" key leaves it at 0.
     */
    @SerializedName("createdate")
    long createdate;
    @SerializedName("myqa")
    String myqa;
    @SerializedName("expertid")
    String expertid;
    @SerializedName("msg")
    String msg;
    /**
     * Kept as raw strings; nothing in this class checks or parses "myqa" or "qa".
     */
    @SerializedName("qa")
    String qa;
    @SerializedName("objid")
    String objid;
    @SerializedName("travelpic")
    String travelpic;
    @SerializedName("headpic")
    String headpic;

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getExpertid() {
        return expertid;
    }

    public void setExpertid(String expertid) {
        this.expertid = expertid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMyqa() {
        return myqa;
    }

    public void setMyqa(String myqa) {
        this.myqa = myqa;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getQa() {
        return qa;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }

    public String getTravelpic() {
        return travelpic;
    }

    public void setTravelpic(String travelpic) {
        this.travelpic = travelpic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
