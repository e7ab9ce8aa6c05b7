/*
 * Holds a live session's member reply: a group id under "hxgroupid", a head count under
 * "peoplecount", and members under "list" as SimpleUserInfoBean items. The count arrives as its
 * own string and is never derived from the list, so nothing here keeps the two in step.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveMemberDao extends BaseInfo {
    @SerializedName("hxgroupid")
    private String hxgroupid;

    @SerializedName("peoplecount")
    private String peoplecount;

    @SerializedName("list")
    private List<SimpleUserInfoBean> mMembers;

    public String getHxgroupid() {
        return hxgroupid;
    }

    public void setHxgroupid(String hxgroupid) {
        this.hxgroupid = hxgroupid;
    }

    public List<SimpleUserInfoBean> getMembers() {
        return mMembers;
    }

    public void setMembers(List<SimpleUserInfoBean> members) {
        mMembers = members;
    }

    public String getPeoplecount() {
        return peoplecount;
    }

    public void setPeoplecount(String peoplecount) {
        this.peoplecount = peoplecount;
    }
}
