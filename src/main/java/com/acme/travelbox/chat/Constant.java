/*
 * Fixed list keys, broadcast action names and account-state keys for the Easemob chat screens,
 * added on top of EaseConstant's values.
 */
package com.acme.travelbox.chat;

import com.easemob.easeui.constants.EaseConstant;

/** (环信)聊天使用的固定值 */
public class Constant extends EaseConstant{
	
	/** 新的朋友请求 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 聊天室 */
    public static final String CHAT_ROOM = "item_chatroom";
    /** 聊天机器人 */
    public static final String CHAT_ROBOT = "item_robots";
    /** 群聊 */
    public static final String GROUP_USERNAME = "item_groups";
    
    /**
     * Action strings for group and contact changes; the "CHANAGED" spelling is part of the
     * constant names.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACCOUNT_CONFLICT = "conflict";

}
