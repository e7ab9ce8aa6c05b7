/*
 * Drives the join, comment and consult buttons in the bottom tab of a club detail screen. The
 * constructor registers on the default EventBus, and the tab is only wired and animated in once a
 * successful GetAgentDetailEvent supplies the club detail. Joining and quitting are sent as
 * background jobs on the application's JobManager. Their results come back as JoinClubResultEvent
 * and ExitChatGroupEvent, which are handled on the main thread to hide the progress dialog, show
 * toasts and update the join label. A successful exit posts ExitGroupRefreshEvent, which this same
 * controller receives to flip the label back. clear must be called to unregister from the bus.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.EditPost;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.ExitChatGroupRequest;
import com.acme.travelbox.bean.request.JoinClubRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.ExitChatGroupEvent;
import com.acme.travelbox.event.ExitGroupRefreshEvent;
import com.acme.travelbox.event.GetAgentDetailEvent;
import com.acme.travelbox.event.JoinClubResultEvent;
import com.acme.travelbox.event.ShowJoinClubDialogEvent;
import com.acme.travelbox.fragment.JoinClubExtraTextDialog;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.JoinClubJob;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ClubChatMenu;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubBottomTabController {
    /**
     * Cast from the constructor's Activity, so the activity passed in must be a BaseActivity or
     * construction fails with a ClassCastException.
     */
    private BaseActivity mParent;
    private JoinClubExtraTextDialog mDialog;
    /**
     * Null until the first successful detail event. Because the buttons get their listeners only
     * in initBottomTab, no click can reach this field before it is set.
     */
    private ClubDetailDao mClubDetailDao;
    private String mClubId;
    private CProgressDialog mCProgressDialog;
    private ClubChatMenu mClubChatMenu;
    /**
     * Set by ShowJoinClubDialogEvent and cleared at the end of the join button's click. Only a
     * join started synchronously inside that click (the non-verify path) sees it as true.
     */
    private boolean mInvokeByOutside;

    public ClubBottomTabController(Activity context, String mClubId) {
        this.mParent = (BaseActivity) context;
        this.mClubId = mClubId;
        // Registration happens here, so every instance must later call clear or it stays
        // subscribed.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on each successful detail event. It reapplies the label from isJoin, re-sets the same
     * listener on all three buttons and replays the slide-in animation.
     */
    private void initBottomTab() {
        View.OnClickListener tabOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.comment:
                        AnalyticalProxy.onEvent(mParent, "101");
                        // An empty token means not logged in, so the login screen opens instead of
                        // the action. The join and consult branches use the same check.
                        if (TextUtils.isEmpty(UserInfo.getToken())) {
                            login();
                        } else {
                            jumpToEditPost();
                        }
                        break;
                    case R.id.join_club:
                        // When already joined, the button quits instead. Quitting needs a
                        // confirmation dialog and runs no login check.
                        if (mClubDetailDao.isJoin()) {
                            String st = mParent.getResources().getString(R.string.quit_club_hint);
                            AnalyticalProxy.onEvent(mParent, "tuichujulebu");
                            final EaseAlertDialog alertDialog = new EaseAlertDialog(mParent, null, st, null,
                                    new EaseAlertDialog.AlertDialogUser() {
                                        @Override
                                        public void onResult(boolean confirmed, Bundle bundle) {
                                            ChatUser user = EaseUserUtils.getCurrUserInfo();
                                            if (confirmed) {
                                                if (!StrUtil.isEmpty(mClubId)) {
                                                    // Both a club id and a chat user with an id are
                                                    // required. If either is missing, confirming does
                                                    // nothing and no progress dialog appears. The
                                                    // request itself carries the id from UserInfo.
                                                    if(user != null && !StrUtil.isEmpty(user.getUserId())) {
                                                        showProgressDialog();
                                                        AnalyticalProxy.onEvent(mParent, "exit_club");
                                                        ExitChatGroupRequest request = new ExitChatGroupRequest();
                                                        request.setSellerId(mClubId);
                                                        request.setMemberId(UserInfo.getUId());
                                                        // The result returns as ExitChatGroupEvent and is
                                                        // handled in onExitChatGroupResult.
                                                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(request, new ExitChatGroupEvent(), "change_group_card_job_tag"));
                                                    }
                                                }

                                            }
                                        }
                                    }, true);
                            alertDialog.show();
                        } else {
                            AnalyticalProxy.onEvent(mParent, "jiarujulebu");
                            if (TextUtils.isEmpty(UserInfo.getToken())) {
                                login();
                            } else {
                                // Clubs that need verification first ask for extra text in a
                                // dialog. That dialog is built once and reused, and its confirm
                                // listener calls joinClub with the entered text.
                                if (mClubDetailDao.isVerify()) {
                                    if (mDialog == null) {
                                        mDialog = new JoinClubExtraTextDialog();
                                        mDialog.setOnConfirmListener(mOnConfirmListener);
                                    }

                                    mDialog.show(mParent.getSupportFragmentManager(), "EditNameDialog");
                                } else {
                                    joinClub(null);
                                }
                            }
                        }
                        // This runs after the synchronous part of the branch. A join confirmed
                        // later from the verify dialog therefore sees the flag as false.
                        mInvokeByOutside = false;
                        break;
                    case R.id.consultation_club:
                        AnalyticalProxy.onEvent(mParent, "102");
                        if (TextUtils.isEmpty(UserInfo.getToken())) {
                            login();
                        } else {
                            showChatMenu();
                        }
                        break;
                }
            }
        };

        TextView joinClub = (TextView) mParent.findViewById(R.id.join_club);
        joinClub.setText(mClubDetailDao.isJoin() ? R.string.quit_club : R.string.join_club);
        joinClub.setOnClickListener(tabOnclickListener);

        View comment = mParent.findViewById(R.id.comment);
        comment.setOnClickListener(tabOnclickListener);

        View consult = mParent.findViewById(R.id.consultation_club);
        consult.setOnClickListener(tabOnclickListener);

        YoYo.with(Techniques.SlideInUp).
                duration(200).playOn(mParent.findViewById(R.id.club_bottom_tab));
    }

    /**
     * Shows the progress dialog before joinClub, which also calls showProgressDialog. A dialog
     * that already exists is just shown again.
     */
    private JoinClubExtraTextDialog.OnConfirmListener mOnConfirmListener = new JoinClubExtraTextDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String editText) {
            showProgressDialog();
            joinClub(editText);
        }
    };

    /**
     * The message is attached only when the club needs verification, so the direct-join call with
     * null sends no extra text. Jobs are tagged "InvokeByOutside" only while mInvokeByOutside is
     * true.
     */
    private void joinClub(String message) {
        showProgressDialog();
        JoinClubRequest joinClubRequest = new JoinClubRequest();
        joinClubRequest.setUID(UserInfo.getUId());
        joinClubRequest.setClubID(mClubId);
        if (mClubDetailDao.isVerify()) {
            joinClubRequest.setRequestExtra(message);
        }
        JoinClubJob joinClubJob = new JoinClubJob(joinClubRequest);
        if (mInvokeByOutside) {
            joinClubJob.setTag("InvokeByOutside");
        }
        TravelboxApplication travelboxApplication = TravelboxApplication.getAppInstance();
        travelboxApplication.getJobManager().addJobInBackground(joinClubJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubDetailsResultEvent(GetAgentDetailEvent event) {
        // Anything other than state 0 with status "0" is ignored. In that case the detail and the
        // tab stay as they were.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mClubDetailDao = event.getResponse();

            initBottomTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinClubRequstResult(JoinClubResultEvent event) {
        hideProgressDialog();
        // The progress dialog is hidden first, so it closes even when no detail has been loaded
        // and the result is dropped.
        if (mClubDetailDao == null) {
            return;
        }
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // For verified clubs, success only means the request was sent. The joined flag is set
            // only if the response says so, and the label is not refreshed here.
            if (mClubDetailDao.isVerify()) {
                ToastUtil.showToast("请求发送成功,请等待审核");
                if (event.getResponse().isjoin()) {
                    mClubDetailDao.setIsJoin("1");
                }
            } else {
                ToastUtil.showToast("加入俱乐部成功");
                mClubDetailDao.setIsJoin("1");
                TextView joinClub = (TextView) mParent.findViewById(R.id.join_club);
                joinClub.setText(mClubDetailDao.isJoin() ? R.string.quit_club : R.string.join_club);

            }
        } else {
            // Falls back to the event's own message when there is no response body.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowJoinClubDialogEvent( ShowJoinClubDialogEvent event ){
        mInvokeByOutside =true;
        showDialog();
    }
    private void jumpToEditPost() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"julebudianping");
        Intent intent = new Intent();
        intent.setClass(mParent, EditPost.class);
        intent.putExtra("clubId", mClubId);
        mParent.startActivity(intent);
    }

    private void login() {
        Intent intent = new Intent();
        intent.setClass(mParent, LoginActivity.class);
        mParent.startActivity(intent);
    }

    private void showProgressDialog() {
        if (mCProgressDialog == null) {
            // Created on first use and kept, and later calls just show it again.
            mCProgressDialog = CProgressDialog.show(mParent, "", false);
        } else {
            mCProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismissing is skipped while the activity is finishing.
        if (mCProgressDialog != null && mCProgressDialog.isShowing() && !mParent.isFinishing())
            mCProgressDialog.dismiss();
    }

    private void showChatMenu() {
        // Built once, so the menu keeps the detail object that was current when it first opened.
        if (mClubChatMenu == null ) {
            mClubChatMenu = new ClubChatMenu(mParent, mClubDetailDao, mClubId);
        }


        mClubChatMenu.getWindow().showAtLocation(mParent.getWindow()
                .getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, mParent.getResources().getDisplayMetrics()));
    }

    /**
     * Opens a seller chat in which the club id is the target user, the nickname user and the group
     * source. Name and logo are added only when the detail has loaded.
     */
    private void jumpToChatActivity() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"club_consult");
        Intent intent = new Intent(mParent, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_TOSELLER);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, mClubId);

        ChatGroupNickName nickName = new ChatGroupNickName();
        nickName.setUserId(mClubId);
        nickName.setGroupType(EaseConstant.TO_SINGLE_SOURCE_TYPE_SELLER);
        nickName.setGroupSourceId(mClubId);
        nickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());

        if (mClubDetailDao != null) {
            nickName.setGroupNickName(mClubDetailDao.getName());
            nickName.setGroupAvtar(mClubDetailDao.getLogo());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, nickName);
        intent.putExtras(bundle);

        mParent.startActivity(intent);
    }

    public void showDialog() {
        // Has effect only after initBottomTab has set the listener. The outcome depends on state:
        // the login screen, the verify dialog, a direct join, or the quit confirmation if the user
        // has already joined.
        mParent.findViewById(R.id.join_club).performClick();
    }

    public void clear () {
        EventBus.getDefault().unregister(this);

        if(mClubChatMenu != null) {
            mClubChatMenu.clear();
        }
    }
    /**
     * True stores "1" and false stores "0", the same values the join path writes. The label is
     * then re-read from isJoin. Nothing happens before the detail has loaded.
     */
    private void setCanJoinState(boolean canJoin) {
        if (mClubDetailDao != null) {
            mClubDetailDao.setIsJoin(canJoin ? "1" : "0");
            ((TextView) mParent.findViewById(R.id.join_club)).setText(mClubDetailDao.isJoin() ? R.string.quit_club : R.string.join_club);
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExitGroupRefreshResult(ExitGroupRefreshEvent event) {
        // Posted by onExitChatGroupResult after a successful exit, so the label switches back to
        // join.
        setCanJoinState(false);
    }

    //退出群组
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExitChatGroupResult(ExitChatGroupEvent event ) {
        hideProgressDialog();
        // On success, the cached group info for this club id is deleted, the refresh event is
        // posted and any open ChatActivity instance is finished. Status "4" shows the server
        // message. Any other outcome falls back to the event message when the response is null.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0") ) {
            if(!StrUtil.isEmpty(mClubId)) {
                ChatGroupNickName nickName = EaseGroupUtil.getChatGroupInfoByGroupId(mClubId);
                if(nickName != null) {
                    EaseGroupUtil.deleteChatGroupInfo(nickName);
                }
            }
            EventBus.getDefault().post(new ExitGroupRefreshEvent());
            if(ChatActivity.activityInstance != null) {
                ChatActivity.activityInstance.finish();
            }
        } else if ( event.getState() == 0 && event.getResponse().getStatus().equals("4")) {
            ToastUtil.showToast(event.getResponse().getMsg());
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }
}
