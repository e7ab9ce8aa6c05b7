/*
 * Shows the chat conversation list, opens a chat on tap and asks before deleting a conversation on
 * long press. The ConversationListFragment is reused from R.id.container or added once. Its click
 * listener builds an Intent for ChatActivity carrying either a ChatUser or a ChatGroupNickName
 * parcel. Between onResume and onStop the activity is registered with EMChatManager for new,
 * offline, command and conversation-list events, and is pushed onto ChatHelper. Each event ends in
 * refreshUIWithMessage, which posts the list refresh to the UI thread. Analytics page start and
 * end calls bracket the resume and pause pair.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.chat.ui.ConversationListFragment;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;

/**
 * 消息箱界面类
 */
public class MessageActivity extends BaseActivity implements EMEventListener, CTitleBar.CTitleBarContainer {

    private ConversationListFragment conversationFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Looking up by container id first reuses a fragment restored after recreation instead of
        // adding a second one.
        conversationFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (conversationFragment == null) {
            conversationFragment = new ConversationListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, conversationFragment).commit();
        }

        conversationFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {

            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent intent = new Intent();
                // The conversation's user name serves as the chat id for both one-to-one and group
                // chats.
                intent.putExtra(EaseConstant.EXTRA_USER_ID, conversation.getUserName());
                if (!conversation.isGroup()) {
                    intent.setClass(MessageActivity.this, ChatActivity.class);
                    ChatUser user = EaseUserUtils.getUserInfo(conversation.getUserName());
                    // With no cached user info, saveMessageReceiverData is run on the last message
                    // and the lookup is retried. If that still finds nothing, a ChatUser holding
                    // only the id is sent so the chat can still open.
                    if (user == null) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        EaseCommonUtils.saveMessageReceiverData(lastMessage);
                        user = EaseUserUtils.getUserInfo(conversation.getUserName());
                        if (user == null) {
                            user = new ChatUser();
                            user.setUserId(conversation.getUserName());
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(EaseConstant.EXTRA_CHAT_USER_INFO_KEY, user);
                    intent.putExtras(bundle);
                } else {
                    // group chat
                    intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                    ChatGroupNickName group = EaseGroupUtil.getChatGroupInfoByGroupId(conversation.getUserName());
                    // For a group, if the lookup still fails after saving the last message's data,
                    // a toast is shown and the chat is not opened.
                    if (group == null) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        if (lastMessage != null) {
                            EaseCommonUtils.saveMessageReceiverData(lastMessage);
                            group = EaseGroupUtil.getChatGroupInfoByGroupId(conversation.getUserName());
                            if (group == null) {
                                ToastUtil.showToast("获取群组消息失败");
                                return;
                            }
                        }
                    }
                    // it's group chat
                    intent.setClass(getApplicationContext(), ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, group);
                    intent.putExtras(bundle);
                }

                startActivity(intent);
            }

            @Override
            public void onListItemLongClicked(EMConversation conversation) {
                // The parameter is copied into a final local so the anonymous dialog callback can
                // use it.
                final EMConversation con = conversation;
                String message = getResources().getString(R.string.sure_to_delete_conversation);
                new EaseAlertDialog(MessageActivity.this, null, message, null, new EaseAlertDialog.AlertDialogUser() {

                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            // Deletes by user name and group flag, then refreshes the fragment so
                            // the removed row disappears from the list.
                            EMChatManager.getInstance().deleteConversation(con.getUserName(), con.isGroup(), true);
                            if (conversationFragment != null) {
                                conversationFragment.refresh();
                            }
                        }
                    }
                }, true).show();
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.my_message);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Handles the event types registered in onResume. A new message also goes to the notifier
        // before the refresh, and a command message is first passed to updateNameGroupNameToEMDB.
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                //提示新消息
                ChatHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUIWithMessage();
                break;

            case EventOfflineMessage:
                refreshUIWithMessage();
                break;

            case EventConversationListChanged:
                refreshUIWithMessage();
                break;

            case EventNewCMDMessage: {
                EMMessage cmdMessage = (EMMessage) event.getData();
                // 更新群id - name名称
                EaseGroupUtil.updateNameGroupNameToEMDB(cmdMessage);
                refreshUIWithMessage();
                break;
            }

            default:
                break;
        }
    }

    private void refreshUIWithMessage() {
        // The refresh is posted with runOnUiThread because SDK callbacks land here from the event
        // listener. The null check covers a callback that arrives before the fragment is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("我的消息");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart("我的消息");

        ChatHelper sdkHelper = ChatHelper.getInstance();
        sdkHelper.pushActivity(this);

        // Registration happens on every resume and is undone in onStop, so events refresh the list
        // only while the screen is started.
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged, EMNotifierEvent.Event.EventNewCMDMessage});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment by hand after the activity's own handling.
        conversationFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Unregistering and popping from ChatHelper happen before super.onStop, undoing the two
        // steps taken in onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        ChatHelper sdkHelper = ChatHelper.getInstance();
        sdkHelper.popActivity(this);

        super.onStop();
    }
}
