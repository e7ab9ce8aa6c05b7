/*
 * Request for "askcontentclub_1_1" asking to join a club: the club id goes under "sellerid", the
 * applicant's message under "useraskcontent" and the user id under "userid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 申请加入俱乐部请求<br/>
 */
public class JoinClubRequest extends BaseProtocol {

    public JoinClubRequest() {
        super("askcontentclub_1_1");
    }

    @SerializedName("sellerid")
    private String mClubID;

    /**
     * Renaming these Java fields is harmless; changing an annotation changes the JSON key.
     */
    @SerializedName("useraskcontent")
    private String mRequestExtra;

    @SerializedName("userid")
    private String UID;


    public String getClubID() {
        return mClubID;
    }

    public void setClubID(String clubID) {
        this.mClubID = clubID;
    }

    public String getRequestExtra() {
        return mRequestExtra;
    }

    public void setRequestExtra(String requestExtra) {
        this.mRequestExtra = requestExtra;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
