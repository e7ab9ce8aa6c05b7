package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.PartnerBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerInfosDao extends BaseInfo {

    /**
     * Bound to the "parterlist" key as spelled; changing the annotation value breaks the mapping.
     */
    @SerializedName("parterlist")
    private List<PartnerBean> mParterList;

    public List<PartnerBean> getParterList() {
        return mParterList;
    }

    public void setParterList(List<PartnerBean> parterList) {
        mParterList = parterList;
    }
}
