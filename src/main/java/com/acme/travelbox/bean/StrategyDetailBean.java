/*
 * Holds a strategy's detail as parsed by Gson on top of BaseInfo: ids, author nickname and avatar,
 * name, type, location, like state, counts, date, picture and share data, and the details text in
 * JSON and H5 forms. Most members store values as given. isLike and setIsLike(boolean) convert
 * between a boolean and the "1"/"0" string form. getDesc builds a short preview by parsing the
 * JSON details into ActivityDetailEditItem entries. Some fields are declared after the accessors,
 * which has no effect on the Gson mapping.
 */
package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StrategyDetailBean extends BaseInfo {
    @SerializedName("strategyid")
    private String mStrategyId;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("headpicurl")
    private String mHeadPicurl;
    @SerializedName("userid")
    private String mUserId;
    /**
     * Kept as the raw string from islike. isLike() and setIsLike(boolean) read and write it as "1"
     * or "0", while setIsLike(String) stores any value unchanged.
     */
    @SerializedName("islike")
    private String isLike;
    @SerializedName("strategyname")
    private String mStrategyName;
    @SerializedName("type")
    private String mType;
    @SerializedName("location")
    private String mLocation;

    public String getStrategyName() {
        return mStrategyName;
    }

    public void setStrategyName(String mStrategyName) {
        this.mStrategyName = mStrategyName;
    }

    public String getStrategyId() {
        return mStrategyId;
    }

    public void setStrategyId(String mStrategyId) {
        this.mStrategyId = mStrategyId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getHeadPicurl() {
        return mHeadPicurl;
    }

    public void setHeadPicurl(String mHeadPicurl) {
        this.mHeadPicurl = mHeadPicurl;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getDetatils() {
        return mDetatils;
    }

    public void setDetatils(String mDetatils) {
        this.mDetatils = mDetatils;
    }

    public String getDetatilsH5() {
        return mDetatilsH5;
    }

    public void setDetatilsH5(String mDetatilsH5) {
        this.mDetatilsH5 = mDetatilsH5;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }

    public String getQaCount() {
        return mQaCount;
    }

    public void setQaCount(String mQaCount) {
        this.mQaCount = mQaCount;
    }

    public String getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(String mLikeCount) {
        this.mLikeCount = mLikeCount;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * Reads and writes the same mLocation field as getLocation and setLocation.
     */
    public String getmLocation() {
        return mLocation;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * This is a boxed Integer, so it returns null when sharecount was absent, and unboxing that
     * result into an int would throw.
     */
    public Integer getSharecount() {
        return sharecount;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSharecount(Integer sharecount) {
        this.sharecount = sharecount;
    }

    @SerializedName("details")
    private String mDetatils;//          json的攻略介绍
    @SerializedName("detailsh5")
    private String mDetatilsH5;//        H5的攻略介绍
    @SerializedName("shareurl")
    private String mShareUrl;//         分享链接
    @SerializedName("expertid")
    private String mFameId;
    @SerializedName("qacount")
    private String mQaCount;
    @SerializedName("likecount")
    private String mLikeCount;
    @SerializedName("date")
    private String mDate;
    @SerializedName("picurl")
    private String picUrl;
    @SerializedName("sharecount")
    private Integer sharecount;

    /**
     * Only the exact string "1" gives true; null, "0" and every other value give false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike ? "1" : "0";
    }

    /**
     * Builds a preview from the JSON details: each item with non-empty text adds that text plus a
     * semicolon, in list order. Items with text "abc" and "de" give "abc;de;", and items whose
     * text is null or empty are skipped.
     */
    public String getDesc() {
        String detailStr = "";
        Type type = new TypeToken<ArrayList<ActivityDetailEditItem>>() {
        }.getType();
        // Gson returns null for a null details string, so the loop then throws a
        // NullPointerException. That exception, like any parse error, is caught, and the method
        // returns an empty string instead of a partial result.
        try {
            ArrayList<ActivityDetailEditItem> itemInfo = (ArrayList<ActivityDetailEditItem>) new GsonBuilder().create().fromJson(getDetatils(), type);
            for (ActivityDetailEditItem item : itemInfo) {
                if (!TextUtils.isEmpty(item.getText())) {
                    detailStr += item.getText() + ";";
                }
            }
        } catch (Exception e) {
            return "";
        }
        // A result longer than 30 characters keeps its first 29 and gains "..", so a 35-character
        // string becomes 31 characters. A string of exactly 30 characters is returned whole.
        if (detailStr.length() > 30) {
            detailStr = detailStr.substring(0, 29) + "..";
        }
        return detailStr;
    }
}
