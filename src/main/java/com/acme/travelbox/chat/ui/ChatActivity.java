package com.acme.travelbox.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.UserIntroductionDelegateActivity;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.util.ChatLoginManager;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.ui.EaseBaseChatFragment;

/**
 * A chat. The extras are the chat fragment's arguments: "chatType" (1 single, 2 group), "userId"
 * (the other user or the group id) and "extra_chat_group_info_key" / "extra_chat_user_info_key".
 * A live show's group (group type 4) gets GroupLiveChatFragment; any other chat the EaseUI chat,
 * whose title opens GroupDetailsActivity for a group and whose avatars open the user's page.
 */
public class ChatActivity extends BaseActivity implements EaseBaseChatFragment.EaseChatFragmentListener {

    /**
     * The open chat screen, which screens that leave a group close; null when none is open.
     */
    public static ChatActivity activityInstance;

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        // Added only when none is shown; after recreation the fragment manager restores any added one. A chat
        // session lost (or never begun since the app's log-in) is begun again with the kept
        // account first, as the other chat openers do.
        boolean noChat = getSupportFragmentManager().findFragmentById(android.R.id.content) == null;
        if (noChat && ChatHelper.getInstance().isLoggedIn()) {
            addChatFragment();
        } else if (noChat) {
            ChatLoginManager.login(UserInfo.getUId(), UserInfo.getPwd(), new ChatLoginManager.LoginResultListener() {
                @Override
                public void onSuccess() {
                    if (destroyed) {
                        return;
                    }
                    addChatFragment();
                }

                @Override
                public void onFail() {
                    if (destroyed) {
                        return;
                    }
                    ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                    finish();
                }
            });
        }
    }

    private void addChatFragment() {
        ChatGroupNickName groupInfo = getIntent().getParcelableExtra(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY);
        Fragment fragment = groupInfo != null && groupInfo.getGroupType() == EaseConstant.TO_CHAT_LIVE_TYPE
                ? new GroupLiveChatFragment() : new EaseBaseChatFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /**
     * GroupLiveChatFragment replaces this listener with itself when it sets up its view.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        ((EaseBaseChatFragment) fragment).setChatFragmentListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
        if (getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE) == EaseConstant.CHATTYPE_GROUP) {
            startActivity(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID)));
        }
    }

    @Override
    public void onEnterUserDetail(String userId) {
    }

    @Override
    public void onAvatarClick(String userId) {
        startActivity(new Intent(this, UserIntroductionDelegateActivity.class).putExtra("userid", userId));
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }
}
