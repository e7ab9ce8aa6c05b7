/*
 * Holds a message list response; the JSON array under "list" becomes MessageBean items, and
 * "messagecount" gives the unread count.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.MessageBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息列表接口返回
 */
public class UserMessageDao extends BaseInfo {

	/**
	 * 消息信息列表
	 */
    @SerializedName("list")
	private List<MessageBean> mMessageList;

	/**
	 * 未读消息数量
	 */
    @SerializedName("messagecount")
    private int mUnreadMessageCount;

    public List<MessageBean> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<MessageBean> messageList) {
        mMessageList = messageList;
    }

    /**
     * As an int, this stays 0 when the messagecount key is absent, and it is not checked against
     * the size of the list.
     */
    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }
}
