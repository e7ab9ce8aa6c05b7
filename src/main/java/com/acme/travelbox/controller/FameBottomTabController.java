/*
 * Drives the bottom tab of a person's page, chiefly the follow button, which toggles following
 * through a SetCollectJob. The follow state lives in isConcern: seeded from the bean, flipped when
 * this controller's own collect result succeeds, and reset from the server whenever a header
 * detail result arrives. A successful toggle posts FameFansChangedEvent with the bean's list
 * position so a list adapter can update that row. The constructor registers with EventBus, so
 * clear must be called to unregister and cancel queued collect jobs.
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
import com.acme.travelbox.activity.FameEditPost;
import com.acme.travelbox.activity.FameQAActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.event.FameFansChangedEvent;
import com.acme.travelbox.event.GetFameHeaderDetailResultEvent;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.FameFragment;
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

/**
 * 功能简介：明人底部tab的处理
 */
public class FameBottomTabController{

    private Activity mParent;
    private View rootView;
    private FameBean fameBean;
    /**
     * Follow state shown on the button; read and changed only from click handlers and main-thread
     * subscribers.
     */
    private Boolean isConcern;
    private TextView userFollow;
    private FameFragment fameFragment;
    private CProgressDialog mCProgressDialog;
    /**
     * Set when this controller queues a collect job and cleared by the next SetCollectResultEvent;
     * results arriving with no request of its own outstanding are ignored.
     */
    private boolean mCollectPending;

    public FameBottomTabController(Activity parent, View view, FameBean fameBean, FameFragment fameFragment) {
        this.mParent = parent;
        this.fameBean = fameBean;
        this.fameFragment = fameFragment;
        this.rootView = view;
        isConcern = fameBean.isConcern();
        initBottomTab();
        EventBus.getDefault().register(this);
    }

    private void initBottomTab() {
        View.OnClickListener tabOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by view id; in this class the listener is attached only to the follow
                // view.
                switch (v.getId()) {
                    //跳到留言板
                    case R.id.comment:
                        AnalyticalProxy.onEvent(mParent, "darenliuyanban");
                        Intent intent = new Intent();
                        intent.setClass(mParent, FameQAActivity.class);
                        intent.putExtra("famebean", fameBean);
                        mParent.startActivity(intent);
                        break;
                    case R.id.fame_chat:
                        AnalyticalProxy.onEvent(mParent, "darenliaotian");
                        // Chat needs a login token; without one the login screen opens instead.
                        if (TextUtils.isEmpty(UserInfo.getToken())) {
                            login();
                        } else {
                            jumpToChatActivity();
                        }
                        break;
                    //关注
                    case R.id.tv_fllow:
                        if (TextUtils.isEmpty(UserInfo.getToken())) {
                            LoginActivity.toLogin(mParent);
                        } else {
                            // These calls only record analytics; fameFollow decides the direction
                            // from isConcern itself.
                            if (isConcern) {
                                AnalyticalProxy.onEvent(mParent, "quxiaoguanzhudaren");

                            } else {
                                AnalyticalProxy.onEvent(mParent, "zhuyeguanzhudaren");

                            }
                            fameFollow();
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        userFollow = (TextView) rootView.findViewById(R.id.tv_fllow);
        userFollow.setBackgroundResource(isConcern ? R.drawable.new_quxiaoguanzhu : R.drawable.new_guanzhu);
        userFollow.setOnClickListener(tabOnclickListener);
        // The user cannot follow themself, so the button is hidden; INVISIBLE keeps its layout
        // space, unlike GONE.
        if (UserInfo.getUId().equals(this.fameBean.getFameUserId())) {
            userFollow.setVisibility(View.INVISIBLE);
        } else {
            userFollow.setVisibility(View.VISIBLE);
        }
    }


    private void fameFollow() {
        // Marked pending before queuing so the result handler accepts the coming event.
        mCollectPending = true;
        showProgressDialog();
        SetCollectRequest request = new SetCollectRequest();
        request.setUID(UserInfo.getUId());
        request.setType("3");//type 3表示明人
        request.setId(this.fameBean.getFameUserId());
        // Asks for the opposite of the current state, and unlike the list adapter no job tag is
        // set.
        request.setIsCollect(!isConcern);
        SetCollectJob job = new SetCollectJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        // Only the result of this controller's own follow request is handled.
        if (!mCollectPending) {
            return;
        }
        mCollectPending = false;
        hideProgressDialog();
        String message = null;
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // The state flips only on success; then the button is repainted and list adapters are
            // told via the bean's stored position.
            isConcern = !isConcern;
            userFollow.setBackgroundResource(isConcern ? R.drawable.new_quxiaoguanzhu : R.drawable.new_guanzhu);
            EventBus.getDefault().post(new FameFansChangedEvent(isConcern, this.fameBean.position));
        } else {
            if (event.getResponse() != null) {
                message = event.getResponse().getMsg();
            } else {
                message = event.getMessage();
            }
        }
        // Header details are requested again after every result, success or failure.
        fameFragment.mFameTitleBarController.getFameHeaderDetails();

        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameHeaderDetailResultEvent(GetFameHeaderDetailResultEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // The server's concern flag replaces the local state, and both branches below paint
            // the unfollow image when followed.
            this.fameBean.setIsConcern(event.getResponse().getIsConcern());
            isConcern = fameBean.isConcern();
            if (UserInfo.isLogin()) {
                userFollow.setBackgroundResource(isConcern ? R.drawable.new_quxiaoguanzhu : R.drawable.new_guanzhu);
            } else {
                userFollow.setBackgroundResource(!isConcern ? R.drawable.new_guanzhu : R.drawable.new_quxiaoguanzhu);
            }
        }

    }

    /**
     * Opens the post editor with the person's fame id rather than user id.
     */
    private void jumpToEditPost() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "mingrentangliuyan");
        Intent intent = new Intent();
        intent.setClass(mParent, FameEditPost.class);
        intent.putExtra("fameid", this.fameBean.getFameId());
        mParent.startActivity(intent);
    }

    private void login() {
        Intent intent = new Intent();
        intent.setClass(mParent, LoginActivity.class);
        mParent.startActivity(intent);
    }

    /**
     * The dialog is created once and shown again on later requests.
     */
    private void showProgressDialog() {
        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(mParent, "", false);
        } else {
            mCProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismissal is skipped when the activity is finishing or the dialog is not showing.
        if (null != mCProgressDialog && mCProgressDialog.isShowing() && !mParent.isFinishing()) {
            mCProgressDialog.dismiss();
        }
    }

    private void jumpToChatActivity(){
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "fame_chat");
        Intent intent = new Intent(mParent, ChatActivity.class);
        // Single chat keyed by the person's user id; the ChatUser parcel carries the nickname and
        // avatar for the chat screen.
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, fameBean.getFameUserId());
        ChatUser chatUser = new ChatUser();
        chatUser.setUserId(fameBean.getFameUserId());
        chatUser.setNickName(fameBean.getFameName());
        chatUser.setAvtarUrl(fameBean.getPicurl());

        Bundle extra = new Bundle();
        extra.putParcelable(EaseConstant.EXTRA_CHAT_USER_INFO_KEY, chatUser);
        intent.putExtras(extra);
        mParent.startActivity(intent);
    }
    /**
     * Call when the page goes away: it cancels queued jobs tagged "set_collect_job_tag" and
     * unregisters from EventBus.
     */
    public void clear() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
        EventBus.getDefault().unregister(this);
    }
}
