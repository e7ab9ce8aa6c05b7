/*
 * Holds one comment record that Gson fills from JSON, using the SerializedName keys rather than
 * the field names, and that can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same eight strings in the same order, and CREATOR is the
 * hook Android calls to rebuild an instance or allocate an array of them.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TravelsCommentBean implements Parcelable {

    /**
     * JSON keys differ from the field names; for example "expertid" fills mFameId. A field can be
     * renamed without affecting parsing, but changing a key string stops that value from being
     * read.
     */
    @SerializedName("qaid") private String mQAId;
    @SerializedName("expertid")private String mFameId;
    @SerializedName("userid")private String mUserId;
    @SerializedName("headpicurl")private String mHeadPicurl;
    @SerializedName("nickname") private String mNickName;
    @SerializedName("comment") private String mComment;
    @SerializedName("date") private String mDate;
    /**
     * Kept as a String exactly as received; nothing here parses it as a number.
     */
    @SerializedName("replycount")private String replyCount;

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getQAId() {
        return mQAId;
    }

    public void setQAId(String mQAId) {
        this.mQAId = mQAId;
    }

    public String getFameId() {
        return mFameId;
    }

    public void setFameId(String mFameId) {
        this.mFameId = mFameId;
    }

    public String getHeadPicurl() {
        return mHeadPicurl;
    }

    public void setHeadPicurl(String mHeadPicurl) {
        this.mHeadPicurl = mHeadPicurl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors; only plain strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing starts with mUserId, not with the first declared field. The Parcel constructor
        // reads back in this exact sequence, and any mismatch would shift every later value into
        // the wrong field.
        dest.writeString(this.mUserId);
        dest.writeString(this.mQAId);
        dest.writeString(this.mFameId);
        dest.writeString(this.mHeadPicurl);
        dest.writeString(this.mNickName);
        dest.writeString(this.mComment);
        dest.writeString(this.mDate);
        dest.writeString(this.replyCount);
    }

    public TravelsCommentBean() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a null written there comes
     * back as null.
     */
    protected TravelsCommentBean(Parcel in) {
        this.mUserId = in.readString();
        this.mQAId = in.readString();
        this.mFameId = in.readString();
        this.mHeadPicurl = in.readString();
        this.mNickName = in.readString();
        this.mComment = in.readString();
        this.mDate = in.readString();
        this.replyCount = in.readString();
    }

    public static final Creator<TravelsCommentBean> CREATOR = new Creator<TravelsCommentBean>() {
        @Override
        public TravelsCommentBean createFromParcel(Parcel source) {
            return new TravelsCommentBean(source);
        }

        @Override
        public TravelsCommentBean[] newArray(int size) {
            return new TravelsCommentBean[size];
        }
    };
}
