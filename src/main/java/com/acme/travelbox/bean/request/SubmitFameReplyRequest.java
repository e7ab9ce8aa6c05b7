/*
 * A reply under the replyleaveamessage action: setId names the message being answered and
 * setAnswerContent supplies the reply text, sent as "id" and "answer".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 达人回复留言，action "replyleaveamessage"；id 为留言 id。
 */
public class SubmitFameReplyRequest extends BaseProtocol {

    @SerializedName("id")
    private String mId;
    @SerializedName("answer")
    private String mAnswerContent;

    public SubmitFameReplyRequest() {
        super("replyleaveamessage");
    }

    public void setId(String id) {
        mId = id;
    }

    public void setAnswerContent(String answerContent) {
        mAnswerContent = answerContent;
    }
}
