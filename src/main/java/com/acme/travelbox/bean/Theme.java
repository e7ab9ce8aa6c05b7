/*
 * Holds one theme record that Gson fills from the annotated JSON keys and that moves between
 * Android components as a Parcelable. The collect flag is kept as the raw string and read or
 * written as a boolean through getIscollect and setIscollect. writeToParcel and the Parcel
 * constructor must keep the same field order, with the activity list last. equals and hashCode use
 * only the id, so two instances with the same non-empty id compare equal even when their names or
 * flags differ.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Theme implements Parcelable {

    @SerializedName("id")
    private String mId;//话题主题id

    @SerializedName("name")
    private String mName;//话题名称

    @SerializedName("picurl")
    private String mPicurl;//话题封面url

    @SerializedName("promonum")
    private String mPromonum;

    @SerializedName("iscollect")
    private String mIscollect;//是否收藏0:未收藏1：收藏

    @SerializedName("linkurl")
    private String mLinkurl;//话题H5链接地址

    //模板编号
    @SerializedName("templateno")
    private String mTemplateNo;

    @SerializedName("subtitle")
    private String mSubtitle;


    //主题活动信息
    @SerializedName("activilist")
    private List<FindThemeActivityBean> mFindThemeActivityBeanList;

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }


    @SerializedName("desc")
    private String mDesc;//活动描述


    public String getmSubtitle() {
        return mSubtitle;
    }

    public void setmSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value reads as false.
     */
    public boolean getIscollect() {
        return "1".equals(mIscollect);
    }

    /**
     * Stores "1" or "0", so a later getIscollect and a later parcel copy both see the new state.
     */
    public void setIscollect(boolean isCollect) {
        mIscollect = isCollect ? "1" : "0";
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setPicurl(String picurl) {
        mPicurl = picurl;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public void setPromonum(String promonum) {
        mPromonum = promonum;
    }

    public String getLinkurl() {
        return mLinkurl;
    }

    public void setLinkurl(String linkurl) {
        mLinkurl = linkurl;
    }

    public String getTemplateNo() {
        return mTemplateNo;
    }

    public void setTemplateNo(String templateNo) {
        mTemplateNo = templateNo;
    }

    public Theme() {
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order (promonum comes second), so a change in one method must be mirrored in the other or
     * every later field shifts.
     */
    protected Theme(Parcel in) {
        mId = in.readString();
        mPromonum = in.readString();
        mName = in.readString();
        mPicurl = in.readString();
        mLinkurl = in.readString();
        mIscollect = in.readString();
        mTemplateNo = in.readString();
        mSubtitle = in.readString();
        mDesc = in.readString();
        // Rebuilds the list with the element class's loader, which the parcel needs to create
        // those elements.
        mFindThemeActivityBeanList = in.readArrayList(FindThemeActivityBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPromonum);
        dest.writeString(mName);
        dest.writeString(mPicurl);
        dest.writeString(mLinkurl);
        dest.writeString(mIscollect);
        dest.writeString(mTemplateNo);
        dest.writeString(mSubtitle);
        dest.writeString(mDesc);
        // Written last, after the nine strings, to match the read at the end of the Parcel
        // constructor.
        dest.writeList(mFindThemeActivityBeanList);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both ids are non-empty and match as strings; every other field is
        // ignored.
        if (o instanceof Theme) {
            Theme to = (Theme) o;
            if (!TextUtils.isEmpty(to.getId()) && !TextUtils.isEmpty(getId()) && to.getId().equals(getId())) {
                return true;
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null or empty ids hash to 0; because equals needs matching non-empty ids, equal themes
        // always share that id's hash.
        return TextUtils.isEmpty(mId) ? 0 : mId.hashCode();
    }

    public List<FindThemeActivityBean> getFindThemeActivityBeanList() {
        return mFindThemeActivityBeanList;
    }

    /**
     * True when the list holds at least one entry; null and empty both give false.
     */
    public boolean isActivityTheme() {
        return mFindThemeActivityBeanList != null && !mFindThemeActivityBeanList.isEmpty();
    }

    public void setFindThemeActivityBeanList(List<FindThemeActivityBean> findThemeActivityBeanList) {
        mFindThemeActivityBeanList = findThemeActivityBeanList;
    }
}
