/*
 * Extends AgentDetailDao with club keys: announcement text and time, club number, share and logo
 * URLs, three status flags and a group id. One Gson pass fills both the inherited fields and
 * these. The flags arrive as strings and are read through boolean getters, while the setters take
 * raw strings. Code that changes a flag locally must therefore pass the exact string the matching
 * getter tests for.
 */
package com.acme.travelbox.dao;

import com.google.gson.annotations.SerializedName;

public class ClubDetailDao extends AgentDetailDao {
    @SerializedName("affichecontentc")
    private String mAnnouncement;
    @SerializedName("affichetime")
    private String mAnnouncementTime;
    @SerializedName("clubnumber")
    private String mClubNumber;
    @SerializedName("shareurl")
    private String mShareUrl;
    @SerializedName("logourl")
    private String mLogo;
    @SerializedName("iscollect")
    private String mIsFavor;
    @SerializedName("isjoin")
    private String mIsJoin;
    @SerializedName("isverify")
    private String mIsVerify;
    @SerializedName("hxgroupid")
    private String mHXGroupId;

    public String getAnnouncement() {
        return mAnnouncement;
    }

    public void setAnnouncement(String announcement) {
        this.mAnnouncement = announcement;
    }

    public String getAnnouncementTime() {
        return mAnnouncementTime;
    }

    public void setAnnouncementTime(String announcementTime) {
        this.mAnnouncementTime = announcementTime;
    }

    public String getClubNumber() {
        return mClubNumber;
    }

    public void setClubNumber(String clubNumber) {
        this.mClubNumber = clubNumber;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    /**
     * isFavor and isJoin are true only for "1"; any other value, including null, gives false.
     */
    public boolean isFavor() {
        return "1".equals(mIsFavor);
    }

    public void setIsFavor(String isFavor) {
        this.mIsFavor = isFavor;
    }

    public boolean isJoin() {
        return "1".equals(mIsJoin);
    }

    public void setIsJoin(String isJoin) {
        this.mIsJoin = isJoin;
    }

    /**
     * Unlike the other two flags, this one is true only for "2", so setIsVerify("1") leaves
     * isVerify false.
     */
    public boolean isVerify() {
        return "2".equals(mIsVerify);
    }

    public void setIsVerify(String isVerify) {
        this.mIsVerify = isVerify;
    }

    public String getHXGroupId() {
        return mHXGroupId;
    }

    public void setHXGroupId(String HXGroupId) {
        this.mHXGroupId = HXGroupId;
    }
}
