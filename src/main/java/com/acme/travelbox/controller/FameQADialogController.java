/*
 * Shows a reply dialog for one message and submits the typed reply as a background job. If there
 * is no login token, show() opens LoginActivity instead of the dialog. Confirming a non-empty
 * reply queues SubmitFameReplyJob and opens a progress dialog. The result comes back as an
 * EventBus event on the main thread, which dismisses the progress dialog and either closes the
 * reply dialog or shows the error. The constructor registers with EventBus, so clear() must be
 * called to unregister and cancel pending jobs. setMessageId and setPosition are read only when
 * the job is built, so they must be set before the user confirms.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.bean.request.SubmitFameReplyRequest;
import com.acme.travelbox.event.SubmitFameReplyResultEvent;
import com.acme.travelbox.job.SubmitFameReplyJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ConsultationDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 名人堂问答框
 */
public class FameQADialogController {
    /**
     * Sent as the request id. It stays null if setMessageId was never called before confirming.
     */
    private            String              mMessageId;
    private final      Activity            mActivity;
    /**
     * Put into the job's params map along with the message. It defaults to 0 when setPosition is
     * never called.
     */
    private            int                 position;
    private            ConsultationDialog  mConsultationDialog;
    private            Dialog              mProgressDialog;

    public FameQADialogController(Activity activity) {
        mActivity = activity;
        EventBus.getDefault().register(this);
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public void show() {
        String token = UserInfo.getToken();
        if(TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(mActivity,LoginActivity.class);
            mActivity.startActivity(intent);
        } else {
            // The dialog and its listener are built once and reused on every later show().
            if (mConsultationDialog == null) {
                mConsultationDialog = new ConsultationDialog(mActivity);
                mConsultationDialog.setOnConfirmListener(new ConsultationDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String message) {
                        // An empty reply only shows a toast; nothing is submitted and the dialog
                        // stays open.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(FameQADialogController.this.mActivity.getString(R.string.question_cannot_empty));
                        } else {
                            doAnswerJob(message);
                            // Shown after the job is queued and dismissed in
                            // onSubmitFameReplyResultEvent.
                            mProgressDialog = CProgressDialog.show(mActivity,"",false);
                        }
                    }
                });
            }
            mConsultationDialog.show();
        }
    }

    private void doAnswerJob(String message){
        HashMap<Object, Object> params = new HashMap<>();
        params.put("position",position);   //用来更新当前item位置
        params.put("message", message);
        SubmitFameReplyRequest request = new SubmitFameReplyRequest();
        request.setAnswerContent(message);
        request.setId(mMessageId);
        SubmitFameReplyJob job = new SubmitFameReplyJob(request, params);
        // Returns at once; the outcome arrives later as a SubmitFameReplyResultEvent.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubmitFameReplyResultEvent(SubmitFameReplyResultEvent event) {
        // This stays null until the first confirmed reply.
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        // Success needs both event state 0 and response status "0". On failure the toast uses the
        // response msg, or the event message when there is no response.
        if(event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            ToastUtil.showToast("回复成功!");
            mConsultationDialog.clearText();
            mConsultationDialog.forceHide();
        } else {
            ToastUtil.showToast(event.getResponse()==null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    public void clear() {
        if (mConsultationDialog != null) {
            mConsultationDialog.clear();
        }
        // Only queued jobs with this tag are cancelled.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(
                null, TagConstraint.ANY, "submit_fame_reply_job_tag");

        // After this, result events no longer reach this controller.
        EventBus.getDefault().unregister(this);
    }

    public void setPosition(int position){
        this.position = position;
    }
}
