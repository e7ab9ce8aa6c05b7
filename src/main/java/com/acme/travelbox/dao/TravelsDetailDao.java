/*
 * Carries one travel diary's detail response. Gson fills each field from the JSON key in its
 * @SerializedName: the list of TravelsDetailBean entries plus author, counter, share and video
 * fields, all kept as strings. Two members add logic over this raw data. The like flag is stored
 * as a "1"/"0" string but exposed as a boolean. getImgUrl picks a cover image, preferring the
 * video picture and falling back to the first diary entry's picture.
 */
package com.acme.travelbox.dao;

import android.text.TextUtils;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 旅行日记详情返回实体
 */
public class TravelsDetailDao extends BaseInfo {

	/**
	 * 日记信息列表队形
	 */
    @SerializedName("travelnotelist")
	private List<TravelsDetailBean> mTravelsDetailList;

	/**
	 * 当前用户是否对该日记点赞
	 */
    @SerializedName("islike")
    private String isLike;

	/**
	 * 发表该日记的用户ID
	 */
    @SerializedName("userid")
    private String mUserId;

	/**
	 * 分享的url地址
	 */
    @SerializedName("shareurl")
    private String shareUrl;

	/**
	 * 头像地址
	 */
    @SerializedName("headpicurl")
    private String headPicUrl;

	/**
	 * 昵称
	 */
    @SerializedName("nickname")
    private String nickName;

	/**
	 * 标签或者专家
	 */
    @SerializedName("expertid")
    private String fameId;

	/**
	 * 问答数：qacount
	 */
    @SerializedName("qacount")
    private String qaNum;

	/**
	 * 点赞数：favorNum
	 */
    @SerializedName("likecount")
    private String favorNum;

	/**
	 * 旅行日记id：travelsId
	 */
    @SerializedName("travelnoteid")
    private String travelsId;

	/**
	 * 宣传语：remarks
	 */
    @SerializedName("notecomment")
    private String remarks;

	/**
	 * 发表时间:date
	 */
    @SerializedName("date")
    private String date;

    /**
     * 视频图片地址
     */
    @SerializedName("videopicurl")
    private String videopicurl;

    /**
     * 视频地址
     */
    @SerializedName("videoaddr")
    private String videoaddr;

    /**
     * 位置信息
     */
    @SerializedName("location")
    private String location;

    /**
     * 分享次数
     */
    @SerializedName("sharecount")
    private String shareNum;

	/**
	 * Returns the list as Gson built it, or null when the response has no travelnotelist key.
	 */
	public List<TravelsDetailBean> getTravelsDetailList() {
        return mTravelsDetailList;
    }

    public void setTravelsDetailList(List<TravelsDetailBean> mTravelsDetailList) {
        this.mTravelsDetailList = mTravelsDetailList;
    }

    /**
     * Only the exact string "1" counts as liked; null, "0" or any other text such as "true" gives
     * false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    /**
     * Writes the same "1"/"0" encoding the server sends, so setIsLike(true) followed by isLike()
     * returns true.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike ? "1" : "0";
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

	public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    /**
     * This count, like favorNum and shareNum, stays a string as received, so callers must parse it
     * and handle null or non-numeric text.
     */
    public String getQaNum() {
        return qaNum;
    }

    /**
     * Writes the same qaNum field that getQaNum reads.
     */
    public void setQsNum(String qaNum) {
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

    public void setVideopicurl(String videopicurl) {
        this.videopicurl = videopicurl;
    }

    public String getVideoaddr() {
        return videoaddr;
    }

    public String getLocation() {
        return location;
    }

    public void setVideoaddr(String videoaddr) {
        this.videoaddr = videoaddr;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * 优先返回视频图片地址，否则返回第一张日记图片地址
     */
    public String getImgUrl() {
        String imgUrl = null;
        // TextUtils.isEmpty treats both null and "" as empty, so a blank video picture falls
        // through to the diary list.
        if (!TextUtils.isEmpty(videopicurl)) {
            imgUrl = videopicurl;
        } else if (mTravelsDetailList != null && mTravelsDetailList.size() > 0) {
            // Only the first entry is used; for example, with no video picture and three entries,
            // the first entry's picture URL is returned even if that URL is null.
            imgUrl = mTravelsDetailList.get(0).getPicurl();
        } else {
            // Reached when there is no video picture and the list is null or empty, so callers
            // must handle a null result.
            imgUrl = null;
        }
        return imgUrl;
    }
}
