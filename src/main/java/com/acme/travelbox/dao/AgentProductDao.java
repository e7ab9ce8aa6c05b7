/*
 * Gson reads the "list" array of a response into AgentProductBean items. The field, getter and
 * setter share one reference, which is null when the key is missing.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.AgentProductBean;
import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class AgentProductDao extends BaseInfo {
    @SerializedName("list")
    private List<AgentProductBean> list;

    public List<AgentProductBean> getList() {
        return list;
    }

    public void setList(List<AgentProductBean> list) {
        this.list = list;
    }
}
