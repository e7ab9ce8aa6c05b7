/*
 * Request with the fixed name "exitclub_1_1" that identifies a seller and a member by ID, under
 * the keys sellerid and memberid. Both IDs start as null.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ExitChatGroupRequest extends BaseProtocol {

    @SerializedName("sellerid")
    private String mSellerId;
    @SerializedName("memberid")
    private String mMemberId;

    public ExitChatGroupRequest() {
        super("exitclub_1_1");
    }

    public void setSellerId(String sellerId) {
        mSellerId = sellerId;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public String getMemberId() {
        return mMemberId;
    }
}
