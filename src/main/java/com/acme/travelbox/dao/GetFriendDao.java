/*
 * Reads a reply whose entries arrive under the JSON key "userlist", not "list", and maps each one
 * into a ConcernBean from the db package.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.db.ConcernBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFriendDao extends BaseInfo {
    @SerializedName("userlist")
    private List<ConcernBean> mConcernList;

    public List<ConcernBean> getConcernList() {
        return mConcernList;
    }

    public void setConcernList(List<ConcernBean> mConcernList) {
        this.mConcernList = mConcernList;
    }
}
