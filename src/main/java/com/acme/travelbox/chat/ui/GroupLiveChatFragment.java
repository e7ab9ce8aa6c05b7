/*
 * Adds user-status checks, live history sync and tap navigation to the live group chat screen. On
 * create it registers with the event bus, requests the current user's status and, when no local
 * group info exists, queues a background job for the live history; the result events arrive on the
 * main thread in the two subscriber methods. A status result can mark the user as banned, and
 * bannedInput then replaces the input menu listener so each of its callbacks only shows the
 * server's message. Taps on the details button and on avatars open the settings, user or club
 * screens, and the group owner button toggles a flag.
 */
package com.acme.travelbox.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.UserIntroductionDelegateActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.request.GetLiveHistoryMessageRequest;
import com.acme.travelbox.chat.db.ChatGroupNickNameDao;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetLiveHistoryMessageResultEvent;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.job.GetLiveHistoryMessageJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.VerifyUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.ui.EaseBaseChatFragment;
import com.easemob.easeui.ui.EaseGroupLiveChatFragment;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.StrUtil;
import com.easemob.easeui.widget.EaseChatPrimaryMenuBase;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class GroupLiveChatFragment extends EaseGroupLiveChatFragment implements EaseBaseChatFragment.EaseChatFragmentListener {
    /**
     * Set to true only by a status result with status "2", and nothing in this class sets it back
     * to false; bannedInput reads it.
     */
    boolean banned;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the status and history requests are queued so their result events can
        // reach the subscribers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        VerifyUtil.getUserStatusByUserId(UserInfo.getUId());

        // No local group info yet: fetch the live chat history from the server
        if (EaseGroupUtil.getChatGroupInfoByGroupId(getArguments().getString(EaseConstant.EXTRA_USER_ID)) == null) {

            GetLiveHistoryMessageRequest request = new GetLiveHistoryMessageRequest();
            // When no local group info exists, the group info parcelable must be in the arguments,
            // because its source id is used as the live id of the history request.
            ChatGroupNickName groupNickName = getArguments().getParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY);
            request.setLiveId(groupNickName.getGroupSourceId());

            GetLiveHistoryMessageJob job = new GetLiveHistoryMessageJob(request);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        }
    }

    @Override
    protected void setUpView() {
        // The listener is attached before calling the base setup so it is already in place while
        // that setup runs.
        setChatFragmentListener(this);
        super.setUpView();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {


    }

    @Override
    public void onEnterToChatDetails() {
        // Only CHATTYPE_GROUP opens the settings screen. Other types do nothing on this click.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            AnalyticalProxy.onEvent(getContext(),"69");

            // toChatUsername holds the group id here; when the lookup returns null only a toast is
            // shown and no screen opens.
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), GroupLiveSettingsActivity.class);
                intent.putExtra("groupId", toChatUsername);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onEnterUserDetail(String toChatUserId) {

    }

    @Override
    public void onAvatarClick(String toChatUserId) {
        // Null or empty ids are ignored. In group chats the avatar always opens the user
        // introduction, and in other chat types the local nickname table decides.
        if (!StrUtil.isEmpty(toChatUserId)) {

            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                Intent intent = new Intent(getActivity(), UserIntroductionDelegateActivity.class);
                intent.putExtra("userid", toChatUserId);
                getActivity().startActivity(intent);
            } else {

                ChatGroupNickNameDao chatGroupDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();

                QueryBuilder<ChatGroupNickName> qb = chatGroupDao.queryBuilder();

                // Matches rows for this user id with the seller single-chat source type, limited
                // to the currently logged-in chat user so rows stored for other accounts on the
                // device are not counted.
                qb.where(ChatGroupNickNameDao.Properties.UserId.eq(toChatUserId),
                    ChatGroupNickNameDao.Properties.GroupType.eq(EaseConstant.TO_SINGLE_SOURCE_TYPE_SELLER),
                    ChatGroupNickNameDao.Properties.CurUserId.eq(EMChatManager.getInstance().getCurrentUser()));

                List<ChatGroupNickName> chatGroupList = qb.list();

                // A single club entry for this user opens the club page, otherwise the user page
                if (chatGroupList != null && chatGroupList.size() == 1) {
                    ChatGroupNickName chatGroupInfo = chatGroupList.get(0);

                    if (chatGroupInfo != null) {
                        // Only the id is filled in the bean before it is handed to the club
                        // screen.
                        AgentBean bean = new AgentBean();
                        bean.setmId(toChatUserId);

                        ClubDetailsActivity.jump(getActivity(), bean);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserIntroductionDelegateActivity.class);
                    intent.putExtra("userid", toChatUserId);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Does nothing unless banned is set. When banned, it replaces the primary menu's listener with
     * one whose callbacks only toast userMsg, so taps on send, voice, emoji, extend and the text
     * field just show that message; the press-to-speak touch also returns false.
     */
    public void bannedInput() {
        if (banned) {
            EaseChatPrimaryMenuBase primaryMenu = inputMenu.getPrimaryMenu();
            primaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {
                @Override
                public void onSendBtnClicked(String content) {
                    ToastUtil.showToast(userMsg);
                }

                @Override
                public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                    ToastUtil.showToast(userMsg);
                    return false;
                }

                @Override
                public void onToggleVoiceBtnClicked() {
                    ToastUtil.showToast(userMsg);
                }

                @Override
                public void onToggleExtendClicked() {
                    ToastUtil.showToast(userMsg);
                }

                @Override
                public void onToggleEmojiconClicked() {
                    ToastUtil.showToast(userMsg);
                }

                @Override
                public void onEditTextClicked() {
                    ToastUtil.showToast(userMsg);
                }
            });

        }
    }

    /**
     * Server message shown by the banned toasts, filled from the status result just before
     * bannedInput is called.
     */
    private String userMsg;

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

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued job carrying this tag, matched with TagConstraint.ANY, so a job with
        // that tag does not finish after the fragment is gone.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSycnyHistroyMessageResultEvent(GetLiveHistoryMessageResultEvent event) {
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            // Reloads only when fewer than pagesize messages are in memory. For example, with
            // pagesize 20 and 5 messages loaded, the conversation is cleared, up to 20 group
            // messages are reread from the local store, and the list scrolls to the last one. A
            // conversation that already holds a full page is left as it is.
            if (conversation != null && conversation.getAllMessages().size() < pagesize) {
                conversation.clear();
                conversation.loadMoreGroupMsgFromDB(null, pagesize);
                if (messageList != null) {
                    messageList.refreshSelectLast();
                }
            }
        }
    }

    boolean blackOtherMessage;

    @Override
    protected void onGroupOwnerClicked() {
        super.onGroupOwnerClicked();
        AnalyticalProxy.onEvent(getContext(), "zhiboqunzhu");

        // Each tap flips the flag, and the toast reports the new state.
        blackOtherMessage = !blackOtherMessage;
        ToastUtil.showToast(blackOtherMessage ? "已开启只看群主模式" : "已关闭只看群主模式");


    }


    @Override
    protected void sendMessage(EMMessage message) {
        super.sendMessage(message);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event) {
        // Both the event state and the response status must be 0 and "0"; any other result leaves
        // banned, userMsg and the menu untouched.
        if (event.getState() == 0
            && event.getResponse().getStatus().equals("0")) {
            UserStatusDao dao = event.getResponse();
            String status = dao.getUserStatus();
            userMsg = dao.getUserMsg();
            // Status "2" means the user may not talk
            if ("2".equals(status)) {
                banned = true;
            }
            // Called even when the status is not "2"; in that case it does nothing unless an
            // earlier result already set banned.
            bannedInput();
        }
    }


}
