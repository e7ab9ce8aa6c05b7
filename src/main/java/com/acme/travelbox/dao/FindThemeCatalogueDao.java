/*
 * Receives a reply whose JSON "list" array Gson turns into FindThemeCatalogueBean items. The
 * getter and setter expose that list as it is, and the class adds nothing else to the fields of
 * BaseInfo.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindThemeCatalogueBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindThemeCatalogueDao extends BaseInfo {
    @SerializedName("list")
    private List<FindThemeCatalogueBean> mFindThemeCatalogueBeanList;

    public List<FindThemeCatalogueBean> getFindThemeCatalogueBeanList() {
        return mFindThemeCatalogueBeanList;
    }

    public void setFindThemeCatalogueBeanList(List<FindThemeCatalogueBean> findThemeCatalogueBeanList) {
        mFindThemeCatalogueBeanList = findThemeCatalogueBeanList;
    }
}
