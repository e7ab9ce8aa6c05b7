/*
 * Builds the "nicknameused" request, sending the nickname to check under "nickname" exactly as
 * set.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CheckNickNameRequest extends BaseProtocol {

    @SerializedName("nickname")
    private String mNickname;

    public CheckNickNameRequest() {
        super("nicknameused");
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }
}
