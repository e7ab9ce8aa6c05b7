/*
 * Gson fills mAgentList from the "list" array of a response as AgentBean items. The accessors
 * return the stored reference, which is null when the key is absent.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgentDao extends BaseInfo {
    @SerializedName("list")
    private List<AgentBean> mAgentList;

    public List<AgentBean> getmAgentList() {
        return mAgentList;
    }

    public void setmAgentList(List<AgentBean> mAgentList) {
        this.mAgentList = mAgentList;
    }

}
