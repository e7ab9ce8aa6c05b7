/*
 * Builds the "updategroupname_1_1" request that sends a new group card name for a user in a group,
 * under the keys "groupname", "userid" and "groupid".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ChangeGroupCardRequest extends BaseProtocol {

    @SerializedName("groupname")
    private String mGroupCardName;
    @SerializedName("userid")
    private String mUserId;
    /**
     * Written by setGroupId and read by getGroupId; sent as "groupid".
     */
    @SerializedName("groupid")
    private String mSellId;

    public ChangeGroupCardRequest() {
        super("updategroupname_1_1");
    }

    public void setGroupCardName(String cardName) {
        mGroupCardName = cardName;
    }

    public String getGroupCardName() {
        return mGroupCardName;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setGroupId(String groupId) {
        mSellId = groupId;
    }

    public String getGroupId() {
        return mSellId;
    }

}
