/*
 * Wraps the unread message response; Gson maps the JSON array under the key "qalist" into
 * UnreadMessageBean items.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.UnreadMessageBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 未读消息列表返回实体
 */
public class UnreadMessageDao extends BaseInfo {

	/**
	 * 未读消息列表
	 */
    @SerializedName("qalist")
	private List<UnreadMessageBean> mUnreadMessageList;

    /**
     * Null when the response lacks a qalist key; an empty array gives an empty list.
     */
    public List<UnreadMessageBean> getUnreadMessageList() {
        return mUnreadMessageList;
    }

    public void setUnreadMessageList(List<UnreadMessageBean> mUnreadMessageList) {
        this.mUnreadMessageList = mUnreadMessageList;
    }
}
