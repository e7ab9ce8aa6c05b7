/*
 * Holds one question and its answer, parsed by Gson. Each side has a user id, nickname, header
 * picture URL and a time string, and the bean also keeps the question text, the answer text, an id
 * and the expertid value. QisDaren turns expertid into a flag; every other member just stores or
 * returns a string.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QABean {

	/**
	 * qusernickname :
	 * atime2now :
	 * auserid :
	 * question : dsasdda
	 * ausernickname :
	 * quserid :
	 * qtime2now :
	 * auserheaderpic :
	 * answer :
	 * quserheaderpic :
	 */
	@SerializedName("qusernickname")
	private String mQUserNickName;
	/**
	 * Field prefixes follow the JSON keys: A-prefixed fields map to keys starting with a, and
	 * Q-prefixed fields map to keys starting with q. This gives two parallel sets of user id,
	 * nickname, header picture and time.
	 */
	@SerializedName("atime2now")
	private String mATime2Now;
	@SerializedName("auserid")
	private String mAUserId;
	@SerializedName("question")
	private String mQuestion;
	@SerializedName("ausernickname")
	private String mAUserNickName;
	@SerializedName("quserid")
	private String mQuserid;
	@SerializedName("qtime2now")
	private String mQTime2Now;
	@SerializedName("auserheaderpic")
	private String mAUserHeaderPic;
	@SerializedName("answer")
	private String mAnswer;
	@SerializedName("quserheaderpic")
	private String mQUserHeaderPic;
	@SerializedName("id")
	private String mId;
	@SerializedName("expertid")
	private String mDarenId;//达人对应的id,其他为-1

	public String getAnswer() {
		return mAnswer;
	}

	public void setAnswer(String answer) {
		this.mAnswer = answer;
	}

	public String getATime2Now() {
		return mATime2Now;
	}

	public void setATime2Now(String ATime2Now) {
		this.mATime2Now = ATime2Now;
	}

	public String getAUserHeaderPic() {
		return mAUserHeaderPic;
	}

	public void setAUserHeaderPic(String AUserHeaderPic) {
		this.mAUserHeaderPic = AUserHeaderPic;
	}

	public String getAUserId() {
		return mAUserId;
	}

	public void setAUserId(String AUserId) {
		this.mAUserId = AUserId;
	}

	public String getAUserNickName() {
		return mAUserNickName;
	}

	public void setAUserNickName(String AUserNickName) {
		this.mAUserNickName = AUserNickName;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getQTime2Now() {
		return mQTime2Now;
	}

	public void setQTime2Now(String QTime2Now) {
		this.mQTime2Now = QTime2Now;
	}

	public String getQuestion() {
		return mQuestion;
	}

	public void setQuestion(String question) {
		this.mQuestion = question;
	}

	public String getQUserHeaderPic() {
		return mQUserHeaderPic;
	}

	public void setQUserHeaderPic(String QUserHeaderPic) {
		this.mQUserHeaderPic = QUserHeaderPic;
	}

	public String getQuserid() {
		return mQuserid;
	}

	public void setQuserid(String quserid) {
		this.mQuserid = quserid;
	}

	public String getQUserNickName() {
		return mQUserNickName;
	}

	public void setQUserNickName(String QUserNickName) {
		this.mQUserNickName = QUserNickName;
	}

	/**
	 * True only when expertid is non-null, non-empty and not "-1". Null, "" and "-1" all give
	 * false, while any other value, such as "7", gives true. TextUtils.isEmpty covers the null
	 * case, whereas PartnerBean.isDaren treats null and empty as true.
	 */
	public boolean QisDaren() {
		return !"-1".equals(mDarenId) && !TextUtils.isEmpty(mDarenId);
	}

	public String getDarenId() {
		return mDarenId;
	}

	public void setDarenId(String darenId) {
		this.mDarenId = darenId;
	}
}
