/*
 * Holds one question-and-answer entry parsed by Gson, which fills each field from the key named in
 * its @SerializedName by reflection rather than through the setters. Every value, including ids
 * and the elapsed-time texts, stays a String, so a key missing from the JSON leaves its field
 * null. isDaren works out expert status from the expertid value alone.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class FameQABean {

    @SerializedName("id")
    private String mId; //问答id

    @SerializedName("quserid")
    private String mQId; //提问者id

    @SerializedName("qusernickname")
    private String mQNickName; //提问者昵称

    @SerializedName("quserheaderpic")
    private String mQHeaderPic; //提问者头像

    /**
     * Kept exactly as the server sends it; nothing here parses or formats the interval.
     */
    @SerializedName("qtime2now")
    private String mQTime2Now; //提问者与现在间隔时长

    @SerializedName("question")
    private String mQuestion; //提问内容

    @SerializedName("atime2now")
    private String mATime2Now; //回答与现在的间隔时长

    @SerializedName("answer")
    private String mAnswerContent; //回答内容

    /**
     * Also read by isDaren: "-1", null and "" all mean no expert answered, while a value such as
     * "57" makes isDaren return true.
     */
    @SerializedName("expertid")
    private String mDarenId; //回答者id


    //问题id
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    //提问者id
    public String getQId() {
        return mQId;
    }

    public void setQId(String QId) {
        mQId = QId;
    }

    //提问者昵称
    public String getQNickName() {
        return mQNickName;
    }

    public void setQNickName(String QNickName) {
        mQNickName = QNickName;
    }

    //提问者头像
    public String getQHeaderPic() {
        return mQHeaderPic;
    }

    public void setQHeaderPic(String QHeaderPic) {
        mQHeaderPic = QHeaderPic;
    }

    //提问时长距离现在时间
    public String getQTime2Now() {
        return mQTime2Now;
    }

    public void setQTime2Now(String QTime2Now) {
        mQTime2Now = QTime2Now;
    }

    //提问内容
    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    //回复时长距离现在时间
    public String getATime2Now() {
        return mATime2Now;
    }

    public void setATime2Now(String ATime2Now) {
        mATime2Now = ATime2Now;
    }

    //回复内容
    public String getAnswerContent() {
        return mAnswerContent;
    }

    public void setAnswerContent(String AnswerContent) {
        mAnswerContent = AnswerContent;
    }

    //回复者id
    public String getDarenId() {
        return mDarenId;
    }

    //判断是否是达人
    public boolean isDaren() {
        // False when expertid is "-1", null or empty; any other value gives true.
        return mDarenId != null && mDarenId.length() > 0 && !"-1".equals(mDarenId);
    }

    /**
     * Storing "-1", null or "" here switches isDaren to false without touching any other field.
     */
    public void setDarenId(String darenId) {
        mDarenId = darenId;
    }
}
