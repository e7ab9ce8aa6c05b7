/*
 * Holds one travel note as Gson fills it from the annotated keys: author, location, counts, flags,
 * media urls and a list of detail entries. Flag values such as isconcern stay raw strings, and
 * isConcern converts that one to a boolean. getImgUrl picks a single cover image, falling back
 * from the video cover to the picture url and then to the first detail entry. The class is neither
 * Parcelable nor Serializable.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelNoteBean {
    @SerializedName("shareurl")
    private String shareUrl;
    /**
     * Raw flag string; isConcern treats only "1" as true, while getIsconcern returns the string
     * unchanged.
     */
    @SerializedName("isconcern")
    private String isconcern;


    public Integer getSharecount() {
        return sharecount;
    }

    public void setSharecount(Integer sharecount) {
        this.sharecount = sharecount;
    }

    /**
     * Boxed Integer, so it stays null when the JSON omits sharecount; unboxing the getter's result
     * into an int would then throw a NullPointerException.
     */
    @SerializedName("sharecount")
    private Integer sharecount;

    /**
     * Returns the same list object as getmTravelsDetailList; neither getter copies it.
     */
    public List<TravelsDetailBean> getTravelsDetailList() {
        return mTravelsDetailList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getVideoaddr() {
        return videoaddr;
    }

    public void setVideoaddr(String videoaddr) {
        this.videoaddr = videoaddr;
    }

    @SerializedName("picurl")
    private String picurl;//图片地址

    @SerializedName("videoaddr")
    private String videoaddr;//视频地址
    /**
     * First choice for getImgUrl when non-empty, ahead of picurl.
     */
    @SerializedName("videopicurl")
    private String videopicurl;

    @SerializedName("location")
    private String location;//游记地址

    @SerializedName("headpicurl")
    private String headPicUrl;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("islike")
    private String isLike;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("expertid")
    private String fameId;

    @SerializedName("qacount")
    private String qaNum;

    @SerializedName("likecount")
    private String favorNum;

    @SerializedName("travelnoteid")
    private String travelsId;

    @SerializedName("notecomment")
    private String remarks;

    @SerializedName("date")
    private String date;

    /**
     * Detail entries of a class from the photopicker library's model package; getImgUrl uses the
     * first entry's picture as its last fallback.
     */
    @SerializedName("travelnotelist")
    private List<TravelsDetailBean> mTravelsDetailList;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFameId() {
        return fameId;
    }

    public void setFameId(String fameId) {
        this.fameId = fameId;
    }

    public String getQaNum() {
        return qaNum;
    }

    public void setQaNum(String qaNum) {
        this.qaNum = qaNum;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(String favorNum) {
        this.favorNum = favorNum;
    }

    public String getTravelsId() {
        return travelsId;
    }

    public void setTravelsId(String travelsId) {
        this.travelsId = travelsId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVideopicurl() {
        return videopicurl;
    }

    public String getIsconcern() {
        return isconcern;
    }

    public boolean isConcern() {
        return "1".equals(isconcern);
    }

    public void setIsconcern(String isconcern) {
        this.isconcern = isconcern;
    }

    public void setVideopicurl(String videopicurl) {
        this.videopicurl = videopicurl;
    }

    public List<TravelsDetailBean> getmTravelsDetailList() {
        return mTravelsDetailList;
    }

    public void setmTravelsDetailList(List<TravelsDetailBean> mTravelsDetailList) {
        this.mTravelsDetailList = mTravelsDetailList;
    }

    /**
     * Returns the first non-empty value of videopicurl and picurl, otherwise the first detail
     * entry's getPicurl, otherwise null. For example, with videopicurl "" and picurl "a.jpg" it
     * returns "a.jpg"; with both empty and a two-entry list it returns entry 0's picture.
     */
    public String getImgUrl() {
        String imgUrl = null;
        if (!TextUtils.isEmpty(videopicurl)) {
            imgUrl = videopicurl;
        } else if (!TextUtils.isEmpty(picurl)) {
            imgUrl = picurl;
        } else if (mTravelsDetailList != null && mTravelsDetailList.size() > 0) {
            imgUrl = mTravelsDetailList.get(0).getPicurl();
        }
        return imgUrl;
    }
}
