// Stand-in for EaseUI's controller (EaseUI 2.x source module, not served): starts the chat
// service, holds the app's providers (user profiles, emojis, group infos), the notifier and the
// chat activities in the foreground.
package com.easemob.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseUI {

    private static final EaseUI sInstance = new EaseUI();
    private boolean mInited;
    private EaseUserProfileProvider mUserProfileProvider;
    private EaseEmojiconInfoProvider mEmojiconInfoProvider;
    private EaseChatGroupProvider mChatGroupProvider;
    private EaseNotifier mNotifier;
    private final List<Activity> mActivities = new ArrayList<>();

    public static EaseUI getInstance() {
        return sInstance;
    }

    /** Returns false when already started. */
    public synchronized boolean init(Context context) {
        if (mInited) {
            return false;
        }
        EMChat.getInstance().init(context);
        mNotifier = new EaseNotifier(context.getApplicationContext());
        mInited = true;
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        mUserProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return mUserProfileProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
        mEmojiconInfoProvider = provider;
    }

    public void setChatGroupProvider(EaseChatGroupProvider provider) {
        mChatGroupProvider = provider;
    }

    public EaseChatGroupProvider getChatGroupProvider() {
        return mChatGroupProvider;
    }

    public EaseNotifier getNotifier() {
        return mNotifier;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !mActivities.isEmpty();
    }

    public interface EaseUserProfileProvider {
        ChatUser getUser(String username);

        ChatUser getCurrUser();

        void updateUser(ChatUser chatUser);

        boolean insertUser(ChatUser chatUser);
    }

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }

    public interface EaseChatGroupProvider {
        ChatGroupNickName getChatGroupInfoByGroupId(String groupId);

        ChatGroupNickName getChatGroupInfoBySellId(String sellId);

        ChatGroupNickName getChatGroupInfoBySourceId(String sourceId);

        void updateChatGroupInfo(ChatGroupNickName groupInfo);

        boolean insertChatGroupInfo(ChatGroupNickName groupInfo);

        void deleteChatGroupInfo(ChatGroupNickName groupInfo);
    }
}
