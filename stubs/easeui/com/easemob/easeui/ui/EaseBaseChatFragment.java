// Stand-in for EaseUI's chat screen (EaseUI 2.x source module, not served): title bar, message
// list and input bar of a one-to-one or group chat, laid out in code. Arguments: "chatType"
// (1 single, 2 group, 3 chat room, 4 single chat with a seller), "userId" (the other user or the
// group id), "extra_chat_group_info_key" / "extra_chat_user_info_key" (ChatGroupNickName /
// ChatUser) and "extra_daren_id" (a live group's owner). Sent messages carry the sender's nickname
// and avatar and the group's details as attributes, which EaseCommonUtils.saveMessageReceiverData
// reads on the receiving side. A group's details passed in are kept through the app's group
// provider when it doesn't know the group yet (its details screens look them up there).
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.EaseChatPrimaryMenuBase;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

public class EaseBaseChatFragment extends Fragment {

    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    protected boolean onlyLoadOwnerMessage;
    protected int pagesize = 20;
    protected EaseChatFragmentListener chatFragmentListener;
    private LinearLayout mTitleContainer;
    private ChatGroupNickName mGroupInfo;
    private String mOwnerId;

    private final EMEventListener mEventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            final EMMessage message = (EMMessage) event.getData();
            FragmentActivity activity = getActivity();
            if (activity == null || !toChatUsername.equals(message.getChatType() == EMMessage.ChatType.Chat
                    ? message.getFrom() : message.getTo())) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.getType() == EMMessage.Type.CMD) {
                        if ("change_groupname_action".equals(((CmdMessageBody) message.getBody()).action)) {
                            onGroupNameChange(message.getStringAttribute("newgroupname", null));
                        }
                    } else {
                        conversation.markAllMessagesAsRead();
                        messageList.refreshSelectLast();
                    }
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleContainer = new LinearLayout(getContext());
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(-1, (int) (48 * getResources().getDisplayMetrics().density)));
        messageList = new EaseChatMessageList(getContext());
        root.addView(messageList, new LinearLayout.LayoutParams(-1, 0, 1));
        inputMenu = new EaseChatInputMenu(getContext());
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("userId");
        mGroupInfo = args.getParcelable("extra_chat_group_info_key");
        mOwnerId = args.getString("extra_daren_id", mGroupInfo != null ? mGroupInfo.getUserId() : null);
        setUpView();
    }

    protected void setUpView() {
        boolean group = chatType == 2 || chatType == 3;
        conversation = EMChatManager.getInstance().getConversation(toChatUsername, group);
        if (group) {
            try {
                EMGroupManager.getInstance().joinGroup(toChatUsername);
                EMGroup emGroup = EMGroupManager.getInstance().getGroup(toChatUsername);
                if (mGroupInfo != null && mGroupInfo.getGroupNickName() != null
                        && emGroup.getGroupName().equals(toChatUsername)) {
                    emGroup.setGroupName(mGroupInfo.getGroupNickName());
                } else if (mGroupInfo != null && mGroupInfo.getGroupNickName() == null) {
                    // a group opened without its name (an activity's, after booking) takes the chat group's
                    mGroupInfo.setGroupNickName(emGroup.getGroupName());
                }
            } catch (EaseMobException e) {
                EMLog.d("EaseBaseChatFragment", "join group failed: " + e.getMessage());
            }
        }
        if (group && mGroupInfo != null && EaseGroupUtil.getChatGroupInfoByGroupId(toChatUsername) == null) {
            EaseGroupUtil.insertChatGroupInfo(mGroupInfo);
        }
        onTitleBarInit(mTitleContainer);
        if (conversation.getAllMessages().isEmpty()) {
            conversation.loadMoreGroupMsgFromDB(null, pagesize);
        }
        conversation.markAllMessagesAsRead();
        messageList.init(conversation, chatFragmentListener);
        messageList.setSelection(messageList.getCount() - 1);
        inputMenu.getPrimaryMenu().setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (content.length() > 0) {
                    sendTextMessage(content);
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // This press-to-speak handler records nothing and returns false, unlike EaseUI's
                // chat fragment, which starts voice recording on press and sends the clip on
                // release.
                return false;
            }

            // The voice, extend-menu and emoji toggles have empty bodies in this stub, whereas
            // EaseUI's input menu switches to the voice button, the extend menu or the emoji
            // panel.
            @Override
            public void onToggleVoiceBtnClicked() {
            }

            @Override
            public void onToggleExtendClicked() {
            }

            @Override
            public void onToggleEmojiconClicked() {
            }

            @Override
            public void onEditTextClicked() {
            }
        });
    }

    /**
     * The default title: the back arrow, which leaves the chat as the live chat's does, then the
     * other user's or the group's name; a group's opens its details.
     */
    protected void onTitleBarInit(ViewGroup parent) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        ImageView back = new ImageView(getContext());
        back.setId(R.id.left_image);
        back.setImageResource(R.drawable.ease_mm_title_back);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        parent.addView(back, new LinearLayout.LayoutParams(-2, -1));
        TextView title = new TextView(getContext());
        title.setGravity(android.view.Gravity.CENTER);
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.b));
        // as wide on the right as the arrow and its padding, so the name stays centred
        title.setPadding(0, 0, back.getDrawable().getIntrinsicWidth() + 2 * padding, 0);
        ChatUser user = getArguments().getParcelable("extra_chat_user_info_key");
        if (mGroupInfo != null) {
            title.setText(mGroupInfo.getGroupNickName());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGroupDetails();
                }
            });
        } else {
            title.setText(user != null && user.getNickName() != null ? user.getNickName() : toChatUsername);
        }
        parent.addView(title, new LinearLayout.LayoutParams(-1, -1));
    }

    /** Called when the group is renamed by a command message. */
    protected void onGroupNameChange(String newName) {
    }

    /** The page name for statistics; none here. */
    protected String getPageName() {
        return null;
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    protected void toGroupDetails() {
        if (chatFragmentListener != null) {
            chatFragmentListener.onEnterToChatDetails();
        }
    }

    /** Shows only the group owner's messages (and the user's own), or all again. */
    protected void setOnlyLoadOwnerMessage(boolean onlyLoadOwnerMessage) {
        this.onlyLoadOwnerMessage = onlyLoadOwnerMessage;
        messageList.setOnlyFrom(onlyLoadOwnerMessage ? mOwnerId : null);
        messageList.refreshSelectLast();
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        if (chatType == 2 || chatType == 3) {
            message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.ChatRoom);
        }
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        message.setAttribute("chatType", chatType);
        ChatUser me = EaseUserUtils.getCurrUserInfo();
        if (me != null) {
            if (me.getNickName() != null) {
                message.setAttribute("toUserWithMyNick", me.getNickName());
            }
            if (me.getAvtarUrl() != null) {
                message.setAttribute("toUserWithMyAvatar", me.getAvtarUrl());
            }
        }
        if (mGroupInfo != null) {
            message.setAttribute("toGroupSourceType", mGroupInfo.getGroupType());
            String[][] attributes = {{"toGroupSourceId", mGroupInfo.getGroupSourceId()},
                    {"toGroupName", mGroupInfo.getGroupNickName()}, {"toGroupAvatar", mGroupInfo.getGroupAvtar()},
                    {"toOwnerId", mOwnerId}};
            for (String[] attribute : attributes) {
                if (attribute[1] != null) {
                    message.setAttribute(attribute[0], attribute[1]);
                }
            }
        }
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                EMLog.d("EaseBaseChatFragment", "send failed: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This stub only registers for new and command messages and never calls
        // EaseUI.pushActivity, unlike EaseUI's chat fragment, which pushes its activity in
        // onResume. As a result, hasForegroundActivies stays false for this screen.
        EMChatManager.getInstance().registerEventListener(mEventListener, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventNewCMDMessage});
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(mEventListener);
    }

    public interface EaseChatFragmentListener {
        /** Lets the app add attributes to a message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onEnterUserDetail(String userId);

        void onAvatarClick(String userId);

        /** True when the app handled the tap. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);
    }
}
