/*
 * Gson maps the "affichelist" array into AnnouncementBean items held in mAnnouncementList. The
 * getter returns that same list, which is null when the response lacks the key.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.AnnouncementBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的俱乐部公告--列表bean
 */
public class ClubAnnouncementDao extends BaseInfo {
    @SerializedName("affichelist")
    private List<AnnouncementBean> mAnnouncementList;

    public List<AnnouncementBean> getAnnouncementList() {
        return mAnnouncementList;
    }

    public void setAnnouncementList(List<AnnouncementBean> announcementList) {
        mAnnouncementList = announcementList;
    }
}
