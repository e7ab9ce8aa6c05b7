/*
 * Gson target for one unread message. The keys prefixed with q ("quserid", "qusernickname",
 * "quserheaderpic", "qtime2now") sit alongside "question", while "atime2now" sits with "answer".
 * All eight values are Strings with no parsing or checks, and the class is neither Parcelable nor
 * Serializable.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class UnreadMessageBean {

    /**
     * The "id" key maps to messageId, the one field here without the m prefix.
     */
    @SerializedName("id")private String messageId;
    @SerializedName("quserid")private String mQId;
    @SerializedName("qusernickname")private String mQNickName;
    @SerializedName("quserheaderpic")private String mQHeaderPic;
    /**
     * Both time values are kept as the raw strings sent, so nothing here converts them into a date
     * or a number.
     */
    @SerializedName("qtime2now")private String mQTime2Now;
    @SerializedName("question")private String mQuestionContent;
    @SerializedName("atime2now")private String mATime2Now;
    @SerializedName("answer")private String mAnswerContent;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getQId() {
        return mQId;
    }

    public void setQId(String mQId) {
        this.mQId = mQId;
    }

    public String getQNickName() {
        return mQNickName;
    }

    public void setQNickName(String mQNickName) {
        this.mQNickName = mQNickName;
    }

    public String getQHeaderPic() {
        return mQHeaderPic;
    }

    public void setQHeaderPic(String mQHeaderPic) {
        this.mQHeaderPic = mQHeaderPic;
    }

    public String getQTime2Now() {
        return mQTime2Now;
    }

    public void setQTime2Now(String mQTime2Now) {
        this.mQTime2Now = mQTime2Now;
    }

    public String getQuestionContent() {
        return mQuestionContent;
    }

    public void setQuestionContent(String mQuestionContent) {
        this.mQuestionContent = mQuestionContent;
    }

    public String getATime2Now() {
        return mATime2Now;
    }

    public void setATime2Now(String mATime2Now) {
        this.mATime2Now = mATime2Now;
    }

    public String getAnswerContent() {
        return mAnswerContent;
    }

    public void setAnswerContent(String mAnswerContent) {
        this.mAnswerContent = mAnswerContent;
    }
}
