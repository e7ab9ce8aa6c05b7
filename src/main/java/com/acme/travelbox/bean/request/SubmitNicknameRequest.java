/*
 * Sends the submitnickname command. setNickname stores the Uri.encode'd nickname, so a space comes
 * back from getNickname as %20.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * 提交用户昵称
 * 函数名称：submitnickname
uid   int 	是 用户ID
nickname  string 	是 昵称
 *
 */
public class SubmitNicknameRequest extends BaseProtocol {
    
    @SerializedName("nickname")
    private String mNickname;
    
    public SubmitNicknameRequest() {
        super("submitnickname");
    }
    
    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = Uri.encode(nickname);
    }
}
