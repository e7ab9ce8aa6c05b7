/*
 * Holds the payload of a like push message that Gson fills from JSON, mapping each key such as
 * "objid" or "headpic" onto a private field through @SerializedName. Callers read the values
 * through the getters, and the setters let an instance be built or changed by hand.
 */
package com.acme.travelbox.bean.PushMessage;

import com.google.gson.annotations.SerializedName;

public class LikeMessageNotification extends BasePushMessageBean {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("userid")
    private String userid;
    @SerializedName("objid")
    private String objid;
    @SerializedName("expertid")
    private String expertid;
    @SerializedName("msg")
    private String msg;
    @SerializedName("headpic")
    private String headpic;
    /**
     * Read as a JSON number; if the key is absent the field stays 0.
     */
    @SerializedName("createdate")
    private long createdate;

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

    /**
     * Declared after the accessors, but Gson binds it to "travelpic" by its annotation, so its
     * position in the class makes no difference.
     */
    @SerializedName("travelpic")
    private String travelpic;

}
