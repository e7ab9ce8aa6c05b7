/*
 * Static front for the group-info provider held by EaseUI, plus handling of the group-rename
 * command message. Each lookup, insert, update and delete passes straight to the provider. When no
 * provider is set, lookups return null, insert returns false, and update and delete do nothing.
 * updateNameGroupNameToEMDB copies a rename carried in a command message into the SDK's local
 * group record.
 */
package com.easemob.easeui.utils;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.ChatGroupNickName;

public class EaseGroupUtil {
	
	/**
	 * Read once when the class initializes. A provider set on EaseUI after that is not seen here,
	 * and the field stays null.
	 */
	static EaseUI.EaseChatGroupProvider mChatGroupProvider = EaseUI.getInstance().getChatGroupProvider();
	/**
	 * Command action that marks a group-rename message; the new name travels in its "newgroupname"
	 * attribute.
	 */
	public static final String CHANGE_GROUPNAME_ACTION = "change_groupname_action";

	public static ChatGroupNickName getChatGroupInfoByGroupId(String chatGroupId) {
		if (mChatGroupProvider != null) {
			return mChatGroupProvider.getChatGroupInfoByGroupId(chatGroupId);
		}
		return null;
	}
	
	public static ChatGroupNickName getChatGroupInfoBySellId(String sellId){
		if (mChatGroupProvider != null) {
			return mChatGroupProvider.getChatGroupInfoBySellId(sellId);
		}
		return null;
	}
	
	public static ChatGroupNickName getChatGroupInfoBySourceId(String sourceId){
		if (mChatGroupProvider != null) {
			return mChatGroupProvider.getChatGroupInfoBySourceId(sourceId);
		}
		return null;
	}

	public static void updateChatGroupInfo(ChatGroupNickName chatGroupNickName) {

		if (mChatGroupProvider != null) {
			mChatGroupProvider.updateChatGroupInfo(chatGroupNickName);
		}
	}

	public static boolean insertChatGroupInfo(ChatGroupNickName chatGroupNickName) {
		if (mChatGroupProvider != null) {
			return mChatGroupProvider.insertChatGroupInfo(chatGroupNickName);
		}

		return false;

	}

	public static void deleteChatGroupInfo(ChatGroupNickName chatGroupNickName) {

		if (mChatGroupProvider != null) {
			mChatGroupProvider.deleteChatGroupInfo(chatGroupNickName);
		}
	}
	
	/**
	 * The message body must be a CmdMessageBody, or the cast throws. The group is returned
	 * whenever the action matches and the SDK knows the group, even if the name was unchanged.
	 * Otherwise null is returned.
	 */
	public static EMGroup updateNameGroupNameToEMDB(EMMessage message) {
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		String action = cmdMsgBody.action;//获取自定义action
		EMGroup item =null;
		if (CHANGE_GROUPNAME_ACTION.equals(action)) {
			item = EMGroupManager.getInstance().getGroup(message.getTo());
			String newGroupName = message.getStringAttribute("newgroupname", null);
			// The local record is written only when the name actually differs.
			if (item != null && !item.getGroupName().equals(newGroupName)) {
				item.setGroupName(newGroupName);
				EMGroupManager.getInstance().createOrUpdateLocalGroup(item);
			}

		}
		return item;
	}
}
