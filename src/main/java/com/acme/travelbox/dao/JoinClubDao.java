/*
 * Maps a club join reply: club id, user id, a verification flag, a check message and a join state.
 * Only the join state is interpreted here, through isjoin(); the other values stay raw strings.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class JoinClubDao extends BaseInfo {
    @SerializedName("sellerid")
    private String mClubID;

    @SerializedName("isverify")
    private String mIsVerify;

    @SerializedName("checkmsg")
    private String mCheckMsg;

    @SerializedName("userid")
    private String mUID;

    /**
     * Has no getter; it is read only through isjoin().
     */
    @SerializedName("isjoin")
    private String isjoin;

    public String getClubID() {
        return mClubID;
    }

    public void setClubID(String clubID) {
        mClubID = clubID;
    }

    public String getIsVerify() {
        return mIsVerify;
    }

    public void setIsVerify(String isVerify) {
        mIsVerify = isVerify;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String UID) {
        mUID = UID;
    }

    public String getCheckMsg() {
        return mCheckMsg;
    }

    public void setCheckMsg(String checkMsg) {
        mCheckMsg = checkMsg;
    }

    /**
     * True only when the JSON "isjoin" value is exactly "2"; "1", any other value, or a missing
     * key (null) gives false.
     */
    public boolean isjoin() {
        return "2".equals(isjoin);
    }
}
