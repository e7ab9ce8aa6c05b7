/*
 * Drives the follow and chat buttons at the bottom of a user homepage. The constructor binds the
 * buttons and registers with the default EventBus, so clear() must be called later to unregister
 * and to cancel queued set-collect jobs. A follow tap sets mCollectPending, shows a progress
 * dialog and queues a SetCollectJob asking for the opposite of isConcern. The main-thread result
 * handler flips isConcern on success and then asks the fragment's title bar controller to refetch
 * details. Details results tagged with this userId set isConcern, nickName and headPicUrl, and the
 * chat launch uses the last two.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.UserHomepageFragment;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatUser;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserHomepageBottomTabController {

    /**
     * Whether the shown user is followed; false until a details result arrives, and it picks the
     * follow button background.
     */
    private boolean isConcern;
    private TextView userFollow;
    private Activity mParent;
    private String userId;
    private String nickName;
    private String headPicUrl;
    private CProgressDialog mCProgressDialog;
    /**
     * True only between a follow tap and the next SetCollectResultEvent, so results posted for
     * requests this controller did not make are ignored.
     */
    private boolean mCollectPending;

    private View rootView;
    private UserHomepageFragment fragment;

    public UserHomepageBottomTabController(Activity parent,View view,String uid,UserHomepageFragment fragmentP){
        mParent = parent;
        userId = uid;
        rootView = view;
        fragment = fragmentP ;
        initBottomTab();
        EventBus.getDefault().register(this);
    }

    private void initBottomTab(){
        View.OnClickListener tabOnclickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.tv_fllow:
                        fameFollow();
                        break;
                    case R.id.chat:
                        // A null or empty token means nobody is logged in, so the chat tap opens
                        // LoginActivity instead of the chat.
                        if(TextUtils.isEmpty(UserInfo.getToken())) {
                            login();
                        } else {
                            jumpToChatActivity();
                        }
                        break;
                }
            }
        };
        userFollow = (TextView)rootView.findViewById(R.id.tv_fllow);
        // isConcern is still false at this point, so the button starts with new_guanzhu until a
        // details result arrives.
        userFollow.setBackgroundResource(isConcern? R.drawable.new_quxiaoguanzhu:R.drawable.new_guanzhu);
        userFollow.setOnClickListener(tabOnclickListener);

        View fameChat = rootView.findViewById(R.id.chat);
        fameChat.setOnClickListener(tabOnclickListener);

        // On the user's own homepage the follow button is INVISIBLE, which keeps its layout space.
        // UserInfo.getUId() must not be null here, or equals throws.
        if (UserInfo.getUId().equals(userId)){
            userFollow.setVisibility(View.INVISIBLE);
        }else {
            userFollow.setVisibility(View.VISIBLE);
        }
    }

    private void fameFollow() {
        // The flag is set before the job is queued, so its result is accepted whenever it arrives.
        mCollectPending = true;
        showProgressDialog();
        SetCollectRequest request = new SetCollectRequest();
        request.setUID(UserInfo.getUId());
        request.setType("3");
        request.setId(userId);
        // Requests the opposite of the current state, for example true when not yet followed.
        // isConcern itself changes only when the result reports success.
        request.setIsCollect(!isConcern);
        SetCollectJob job = new SetCollectJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Handles a SetCollectResultEvent only while this controller has a follow request outstanding.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        if (!mCollectPending) {
            return;
        }
        mCollectPending = false;
        hideProgressDialog();
        String msg = null;
        // Example: state 0 with status "0" flips isConcern from false to true and swaps the
        // background to new_quxiaoguanzhu. Any other outcome leaves the state unchanged and
        // collects a message for the toast.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            isConcern = !isConcern;
            userFollow.setBackgroundResource(isConcern? R.drawable.new_quxiaoguanzhu:R.drawable.new_guanzhu);
        } else {
            // Prefers the server's message and falls back to the event's own message when there is
            // no response.
            if (event.getResponse() != null) {
                msg = event.getResponse().getMsg();
            } else {
                msg = event.getMessage();
            }
        }
        // The refetch runs on success and failure alike. Its result then resets isConcern from the
        // server in onGetPresentationDetailRequest, so fragment.mFameTitleBarController must
        // already be set.
        fragment.mFameTitleBarController.getPresentationDetails();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }
    //GetPresentationDetailsResultEvent 和 GetPresentationDetailJob 这个类在UserHomepageTitleBarController用其初始化数据
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPresentationDetailRequest(GetPresentationDetailsResultEvent event) {
        // Only results tagged with this controller's userId apply, so a fetch for another homepage
        // does not overwrite this one.
        if (userId.equals(event.getTag()) && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            PresentationDetailsDao detailsDao = event.getResponse();
            isConcern = detailsDao.isConcern();
            nickName = detailsDao.getNickName();
            headPicUrl = detailsDao.getHeadPicUrl();
            userFollow.setBackgroundResource(isConcern? R.drawable.new_quxiaoguanzhu:R.drawable.new_guanzhu);
        }
    }

    private void login() {
        Intent intent = new Intent();
        intent.setClass(mParent, LoginActivity.class);
        mParent.startActivity(intent);
    }

    private void showProgressDialog() {
        // The dialog is created on the first follow tap and reused after that.
        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(mParent, "", false);
        } else {
            mCProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismissing is skipped while the activity is finishing.
        if (mCProgressDialog != null && mCProgressDialog.isShowing() && !mParent.isFinishing()) {
            mCProgressDialog.dismiss();
        }
    }

    private void jumpToChatActivity() {
        AnalyticalProxy.onEvent(TravelboxApplication
                .getAppContext(), "fame_chat");
        Intent intent = new Intent(mParent, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, userId);
        // nickName and headPicUrl stay null until a details result has arrived, so an early chat
        // tap passes a ChatUser that carries only the id.
        ChatUser chatUser = new ChatUser();
        chatUser.setUserId(userId);
        chatUser.setNickName(nickName);
        chatUser.setAvtarUrl(headPicUrl);

        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_USER_INFO_KEY, chatUser);
        intent.putExtras(bundle);
        mParent.startActivity(intent);
    }
    /**
     * Call this when the homepage goes away. It cancels queued set-collect jobs by tag and undoes
     * the EventBus registration made in the constructor.
     */
    public void clear(){
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
                "set_collect_job_tag");
        EventBus.getDefault().unregister(this);
    }

}
