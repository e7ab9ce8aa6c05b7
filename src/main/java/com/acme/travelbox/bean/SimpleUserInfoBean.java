package com.acme.travelbox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户简要信息（同行人、直播成员）。Two beans are equal when their user ids are equal, which is how
 * a removed member is found in a list. Serializable because it sits in OrderDetailsDao and
 * PriceDao, which are passed in Intents.
 */
public class SimpleUserInfoBean implements Serializable {

    @SerializedName("userid")
    private String mUID;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("headpicurl")
    private String mHeadUrl;
    @SerializedName("expertid")
    private String mExpertId;//达人对应的id,其他为-1

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public String getExpertId() {
        return mExpertId;
    }

    public boolean isDaren() {
        return !("-1".equals(mExpertId) || TextUtils.isEmpty(mExpertId));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleUserInfoBean)) {
            return false;
        }
        return TextUtils.equals(mUID, ((SimpleUserInfoBean) o).mUID);
    }

    @Override
    public int hashCode() {
        return mUID == null ? 0 : mUID.hashCode();
    }
}
