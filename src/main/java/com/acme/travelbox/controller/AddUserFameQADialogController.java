/*
 * Lets a logged-in user post a question to a user identified by a fame id, then shows that
 * question locally once the server accepts it. Confirming the dialog arms the isSend gate,
 * enqueues a SubmitCommentFameJob whose tag is the request itself, and opens a progress dialog.
 * The result handler acts only while the gate is armed. It then disarms it, rebuilds the question
 * from the request carried back on the event, and posts a NewFameCommentEvent. clear() cancels
 * queued jobs tagged "submit_comment_tag" and unregisters from the bus.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.bean.request.SubmitCommentFameRequest;
import com.acme.travelbox.event.NewFameCommentEvent;
import com.acme.travelbox.event.SubmitCommentFameResultEvent;
import com.acme.travelbox.job.SubmitCommentFameJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ConsultationDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddUserFameQADialogController {
    private final Activity mActivity;
    private ConsultationDialog mConsultationDialog;
    private String mFameId ="";
    private Dialog mProgressDialog;
    /**
     * Gate state: -1 before any send, 0 while waiting for a result, 1 once a result has been
     * handled.
     */
    private int isSend = -1;

    public AddUserFameQADialogController(Activity mActivity) {
        this.mActivity = mActivity;
        EventBus.getDefault().register(this);
    }

    public void setFameId(String fameId) {
        this.mFameId = fameId;
    }

    public void show() {
        // An empty token counts as logged out, so the login screen opens instead of the dialog.
        if (TextUtils.isEmpty(UserInfo.getToken())){
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        }else {
            if (mConsultationDialog == null) {
                mConsultationDialog = new ConsultationDialog(mActivity);
                mConsultationDialog.setHint(mActivity.getString(R.string.say_something));
                mConsultationDialog.setOnConfirmListener(new ConsultationDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String question) {
                        AnalyticalProxy.onEvent(mActivity,"94");
                        if (TextUtils.isEmpty(question)) {
                            ToastUtil.showToast(mActivity.getString(R.string.question_cannot_empty));
                        } else {
                            // Arms the gate so the next SubmitCommentFameResultEvent is processed
                            // by onResult.
                            isSend = 0;
                            createQuestion(question);
                            mProgressDialog = CProgressDialog.show(mActivity,"",false);
                        }
                    }
                });
            }
            mConsultationDialog.show();
        }
    }


    private void createQuestion(String question) {
        final SubmitCommentFameRequest request = new SubmitCommentFameRequest();
        request.setUserId(mFameId);
        request.setQuestionContent(question);
        SubmitCommentFameJob job = new SubmitCommentFameJob(request);
        // The request rides along as the tag and is cast back in onResult to recover the question
        // text.
        job.setTag(request);
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onResult(SubmitCommentFameResultEvent event) {
        // The handler does not compare tags, so any result event that arrives while the gate is
        // armed is taken as this send's result.
        if (isSend == 0) {
            // Disarms the gate, so further result events are ignored until the next confirm.
            isSend++;
            if (mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            // Success needs a zero job state and a response status of "0"; otherwise the server or
            // event message is shown.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){
                ToastUtil.showToast("提交成功!");
                mConsultationDialog.clearText();
                mConsultationDialog.hide();
                SubmitCommentFameRequest request = (SubmitCommentFameRequest) event.getTag();
                FameQABean fameQABean = new FameQABean();
                // The questioner fields come from the current user, and the id stays empty because
                // the server id is unknown here.
                fameQABean.setId("");
                fameQABean.setQId(UserInfo.getUId());
                fameQABean.setQuestion(request.getQuestionContent());
                fameQABean.setQNickName(UserInfo.getNickName());
                fameQABean.setQHeaderPic(UserInfo.getHeadUrl());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Stores the absolute send time as yyyy-MM-dd HH:mm rather than a relative age.
                fameQABean.setQTime2Now(formatter.format(new Date(System.currentTimeMillis())));
                EventBus.getDefault().post(new NewFameCommentEvent(fameQABean));
            }else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }


    }

    public void clear() {
        if (mConsultationDialog != null){
            mConsultationDialog.clear();
        }
        // Removes any queued job carrying this tag before the controller stops listening for
        // results.
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY,"submit_comment_tag");
        EventBus.getDefault().unregister(this);
    }

}
