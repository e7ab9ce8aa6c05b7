/*
 * Builds the saveleaveamessage request for a message from a user to an expert. The question text
 * is Uri.encode'd on set, so getQuestionContent returns the encoded form.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * 用户给达人留言
 * 
 * 函数名称：saveleaveamessage
userid	string	 是	用户id
expertid	string	 是	达人id
question	string	 是	留言

 * 
 */
public class SubmitCommentFameRequest extends BaseProtocol {

    @SerializedName("userid")
    private String mUserId;
    @SerializedName("expertid")
    private String mExpertId;
    @SerializedName("question")
    private String mQuestionContent;
    
    public SubmitCommentFameRequest() {
        super("saveleaveamessage");
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getExpertId() {
        return mExpertId;
    }

    public void setExpertId(String mExpertId) {
        this.mExpertId = mExpertId;
    }

    public String getQuestionContent() {
        return mQuestionContent;
    }

    /**
     * Encoding happens on every call, so passing an already encoded string encodes its % signs
     * again; for example, "%20" becomes "%2520".
     */
    public void setQuestionContent(String mQuestionContent) {
        this.mQuestionContent = Uri.encode(mQuestionContent);
    }
    
    
}
