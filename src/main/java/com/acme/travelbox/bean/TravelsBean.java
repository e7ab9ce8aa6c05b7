/*
 * Holds one travel log with author, counts, flags and detail entries, filled by Gson from the
 * annotated keys and carried between components as a Parcelable. The like flag is stored as the
 * raw "1"/"0" string but read and written as a boolean. Parcelling writes eleven strings and then
 * the detail list, and the Parcel constructor reads them back in that order into a freshly made
 * list.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TravelsBean implements Parcelable {

    @SerializedName("shareurl")
    private String shareUrl;//分享地址

    @SerializedName("islike")
    private String isLike;//是否喜欢

    @SerializedName("headpicurl")
    private String headPicUrl;//头像地址

    @SerializedName("userid")
    private String mUserId;//用户ID

    @SerializedName("nickname")
    private String nickName;//用户昵称

    @SerializedName("expertid")
    private String fameId;//达人ID

    @SerializedName("qacount")
    private String qaNum;

    @SerializedName("likecount")
    private String favorNum;//收藏数量

    @SerializedName("travelnoteid")
    private String travelsId;//游记Id

    @SerializedName("notecomment")
    private String remarks;//备注

    @SerializedName("date")
    private String date;//日期

    @SerializedName("travelnotelist")
    private List<TravelsDetailBean> mTravelsDetailList;

    public List<TravelsDetailBean> getTravelsDetailList() {
        return mTravelsDetailList;
    }

    public void setTravelsDetailList(List<TravelsDetailBean> mTravelsDetailList) {
        this.mTravelsDetailList = mTravelsDetailList;
    }

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    /**
     * Writes "1" or "0", the same encoding that isLike() checks and writeToParcel copies.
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

    public String getQaNum() {
        return qaNum;
    }

    /**
     * Named setQsNum but sets qaNum, the value getQaNum returns.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is shared field by field with the Parcel constructor; the list must stay last
        // because it is read after the eleven strings.
        dest.writeString(this.shareUrl);
        dest.writeString(this.isLike);
        dest.writeString(this.mUserId);
        dest.writeString(this.headPicUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.fameId);
        dest.writeString(this.qaNum);
        dest.writeString(this.favorNum);
        dest.writeString(this.travelsId);
        dest.writeString(this.remarks);
        dest.writeString(this.date);
        // writeList writes each element as a generic value, so every entry must be a type Parcel
        // can write, or the call throws.
        dest.writeList(this.mTravelsDetailList);
    }

    public TravelsBean() {
    }

    protected TravelsBean(Parcel in) {
        this.shareUrl = in.readString();
        this.isLike = in.readString();
        this.mUserId = in.readString();
        this.headPicUrl = in.readString();
        this.nickName = in.readString();
        this.fameId = in.readString();
        this.qaNum = in.readString();
        this.favorNum = in.readString();
        this.travelsId = in.readString();
        this.remarks = in.readString();
        this.date = in.readString();
        // The field gets a new ArrayList before readList fills it, so an instance just rebuilt
        // from a parcel holds a non-null list even when the sender's list was null.
        this.mTravelsDetailList = new ArrayList<TravelsDetailBean>();
        // The element class's loader lets the parcel find that class from another package when it
        // rebuilds the entries.
        in.readList(this.mTravelsDetailList, TravelsDetailBean.class.getClassLoader());
    }

    /**
     * The platform looks up this public static CREATOR to unparcel instances and to build typed
     * arrays.
     */
    public static final Parcelable.Creator<TravelsBean> CREATOR = new Parcelable.Creator<TravelsBean>() {
        @Override
        public TravelsBean createFromParcel(Parcel source) {
            return new TravelsBean(source);
        }

        @Override
        public TravelsBean[] newArray(int size) {
            return new TravelsBean[size];
        }
    };
}
