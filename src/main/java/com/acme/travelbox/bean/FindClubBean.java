/*
 * Carries one club entry, its id, promonum and picture URL, filled by Gson from the named keys; a
 * field stays null when its key is absent.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class FindClubBean {

    @SerializedName("id")
    private String mId;

    @SerializedName("promonum")
    private String mPromonum;

    @SerializedName("picurl")
    private String mPicUrl;

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setPromonum(String promoNum) {
        mPromonum = promoNum;
    }

    public String getPromonum() {
        return mPromonum;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }
}
