/*
 * Holds one followed-user record that Gson fills from JSON through the @SerializedName keys and
 * that can be written whole by Java serialization. Most fields stay as raw strings, and two
 * accessors turn flag-like strings into booleans.
 */
package com.acme.travelbox.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConcernBean implements Serializable {

	private Long id;

    @SerializedName(value = "userid")
	private String UserId;

    @SerializedName(value = "nickname")
	private String NickName;

    @SerializedName(value = "picurl")
	private String PictureUrl;

    @SerializedName(value = "mobile")
	private String Mobile;
    
    @SerializedName(value = "isconcern")
	private String IsConcern;
	
    @SerializedName(value = "expertid")
	private String FameId;
    
    @SerializedName(value = "content")
    private String content;
    
    @SerializedName(value = "fanssum")
	private String fanssum;
    
    public ConcernBean() {
    }

    public ConcernBean(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name with no checks, so a null argument stays
     * null.
     */
    public ConcernBean(Long id, String UserId, String NickName, String PictureUrl, String Mobile, String IsConcern, String FameId, String content, String fanssum) {
        this.id = id;
        this.UserId = UserId;
        this.NickName = NickName;
        this.PictureUrl = PictureUrl;
        this.Mobile = Mobile;
        this.IsConcern = IsConcern;
        this.FameId = FameId;
        this.content = content;
        this.fanssum=fanssum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text give false, so a missing
     * isconcern key reads as not followed.
     */
    public boolean getIsConcern() {
        return "1".equals(IsConcern);
    }

    public void setIsConcern(String isConcern) {
        IsConcern = isConcern;
    }

    /**
     * Returns false only when FameId is exactly "-1"; a null or absent expertid therefore counts
     * as true.
     */
    public boolean isFame() {
        return !"-1".equals(FameId);
    }

    public String getFameId() {
        return FameId;
    }

    public void setFameId(String isFame) {
        FameId = isFame;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


	/**
	 * The count is kept as a string, so callers that need a number must parse it and handle null
	 * themselves.
	 */
	public String getFanssum() {
		return fanssum;
	}

	public void setFanssum(String fanssum) {
		this.fanssum = fanssum;
	}

    
}
