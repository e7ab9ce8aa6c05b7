/*
 * Sends the addintroduce command with the user's introduction. It is Uri.encode'd on set, so
 * getIntroduce returns percent-encoded text; no user id field is declared here.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * 上传用户简介
 * 
 * 函数名称：addintroduce
uid   string 	是 用户id
introduce  string 	是 简介
 * 
 */
public class SubmitIntroductionRequest extends BaseProtocol {

    @SerializedName("introduce")
    private String mIntroduce;
    
    public SubmitIntroductionRequest() {
        super("addintroduce");
    }
    
    public String getIntroduce() {
        return mIntroduce;
    }

    public void setIntroduce(String mIntroduce) {
        this.mIntroduce = Uri.encode(mIntroduce);
    }
}
