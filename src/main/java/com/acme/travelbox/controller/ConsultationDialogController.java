/*
 * Lets a signed-in user submit a question about an activity through a ConsultationDialog. show()
 * sends users without a token to the login screen; otherwise it builds the dialog once and reuses
 * it. Confirming non-empty text enqueues a background request and shows a progress dialog, which
 * the main-thread result handler treats as the marker of a pending submission, closing it and
 * reporting the outcome. clear() releases the dialog and unregisters.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.bean.request.ActivityQuestionRequest;
import com.acme.travelbox.event.SubmitActivityQuestionResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ConsultationDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ConsultationDialogController {

    private final Activity mActivity;
    /**
     * Copied into the request when the user confirms, so setActivityId should be called before
     * then.
     */
    private String mActivityId;
    private ConsultationDialog mConsultationDialog;
    private Dialog mProgressDialog;

    public ConsultationDialogController(Activity context) {
        mActivity = context;
        EventBus.getDefault().register(this);
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public void show() {

        // An empty or missing token counts as signed out.
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        } else {
            // The dialog and its listener are built once; later calls show the same instance, so
            // typed text survives until a successful submit clears it.
            if (mConsultationDialog == null) {
                mConsultationDialog = new ConsultationDialog(mActivity);
                mConsultationDialog.setOnConfirmListener(new ConsultationDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String comment) {
                        if (TextUtils.isEmpty(comment)) {
                            ToastUtil.showToast(mActivity.getString(R.string.question_cannot_empty));
                        } else {
                            createQuestion(comment);
                            // The progress dialog is created after the job is enqueued, and its
                            // non-null value is what makes the result handler act.
                            mProgressDialog = CProgressDialog.show(mActivity, "", false);
                        }
                    }
                });
            }
            mConsultationDialog.show();
        }
    }

    private void createQuestion(String comment) {
        ActivityQuestionRequest request = new ActivityQuestionRequest();
        request.setUserId(UserInfo.getUId());
        request.setActivityId(mActivityId);
        request.setQuestion(comment);
        BaseRequestJob createQuqstionJob = new BaseRequestJob<>(request,
                new SubmitActivityQuestionResultEvent(), ActivityQuestionRequest.class.getSimpleName());
        // The request object itself serves as the job's tag.
        createQuqstionJob.setTag(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(createQuqstionJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateQuestionResultEvent(SubmitActivityQuestionResultEvent event) {
        // No tag is compared here, so every SubmitActivityQuestionResultEvent posted while this is
        // registered reaches this handler; it is only acted on while this controller's own
        // submission is pending.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.dismiss();
        // With the field nulled, any further result events are ignored until the next submission.
        mProgressDialog = null;
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            ToastUtil.showToast("提交成功!");
            // The text is cleared before hiding so the reused dialog opens empty next time.
            mConsultationDialog.clearText();
            mConsultationDialog.hide();
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    public void clear() {
        if (mConsultationDialog != null) {
            mConsultationDialog.clear();
        }
        EventBus.getDefault().unregister(this);
    }
}
