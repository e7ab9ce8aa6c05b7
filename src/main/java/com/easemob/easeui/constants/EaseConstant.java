/*
 * String keys and int codes shared by the chat screens. The strings name extras and message
 * attributes, and the ints tag chat kinds, group sources and live-chat targets.
 */
package com.easemob.easeui.constants;

public class EaseConstant {
	
    public static final String EXTRA_USER_ID = "userId";                    
	public static final String TO_DAREN_ID = "toOwnerId";
    public static final String TO_GROUP_SOURCE_ID = "toGroupSourceId";
    public static final String TO_GROUP_NAME = "toGroupName";
    public static final String TO_GROUP_AVATAR = "toGroupAvatar";
    /**
     * Holds one of TO_GROUP_SOURCE_TYPE_ACTIVITY (1) or TO_GROUP_SOURCE_TYPE_CLUB (2) below.
     */
    public static final String TO_GROUP_SOURCE_TYPE = "toGroupSourceType"; //1远途活动，2玩伴俱乐部
    public static final String TO_USER_WITH_MY_NICK = "toUserWithMyNick";
	public static final String TO_USER_WITH_MY_AVATAR= "toUserWithMyAvatar";
	public static final int TO_SINGLE_SOURCE_TYPE_SELLER = 3; //卖家单聊
	
	
	public static final int TO_CHAT_LIVE_TYPE = 4;                          //跳转到聊天直播界面
	
	public static final int TO_GROUP_SOURCE_TYPE_ACTIVITY = 1; //远途活动
	public static final int TO_GROUP_SOURCE_TYPE_CLUB = 2;     //玩伴俱乐部
	
	
    /**
     * Key whose value is one of the CHATTYPE_ codes; the four codes 1 to 4 are distinct within
     * this set.
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	public static final int CHATTYPE_TOSELLER = 4;
	
	public static final String KEY_MESSAGE_ALERT = "key_message_alert";
	public static final String KEY_DAREN_UID = "extra_daren_id";
	
	/**
	 * 群聊直播
	 */
	public static final String EXTRA_CHAT_GROUP_INFO_KEY = "extra_chat_group_info_key";
	/**
	 * 单聊直播
	 */
	public static final String EXTRA_CHAT_USER_INFO_KEY = "extra_chat_user_info_key";
	
	/**
	 * Attribute names stored on a message, so the receiving side can find the expression id and
	 * whether it is a big one.
	 */
	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	
	
}
