package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.SubjectBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeCollectionDao extends BaseInfo {
    /**
     * Bound to "subjectlist", not "list"; items are SubjectBean, exposed as the theme collection.
     */
    @SerializedName("subjectlist")
    private List<SubjectBean> mThemeCollectionList;

    public List<SubjectBean> getThemeCollectionList() {
        return mThemeCollectionList;
    }

    public void setThemeCollectionList(List<SubjectBean> themeCollectionList) {
        mThemeCollectionList = themeCollectionList;
    }
}
