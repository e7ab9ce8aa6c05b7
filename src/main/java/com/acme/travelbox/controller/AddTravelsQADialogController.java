/*
 * Collects a comment on a travelogue through a reusable ConsultationDialog, submits it as a
 * background job, and on success posts a locally built comment so list screens can show it without
 * reloading. The constructor registers on EventBus, and clear() unregisters. show() either sends a
 * logged-out user to login or lazily builds and shows the dialog. Confirming calls createQuestion,
 * which tags the job with this controller's hashCode so the result handler ignores results meant
 * for other controllers. The travels id, parent id, position and answer prefix must be set before
 * confirming, because both the request and the posted event read them.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.request.AddTravelsQARequest;
import com.acme.travelbox.event.AddTravelsQAResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.job.AddTravelsQAJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ConsultationDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddTravelsQADialogController {
    /**
     * Comment target types, sent as the request tag and copied onto the posted event; only the
     * first three get an explicit tag in the result handler.
     */
    public static final int TRAVELS_QA_TAG_TO_TRAVELS = 0;
    public static final int TRAVELS_QA_TAG_TO_PERSON = 1;
    public static final int TRAVELS_QA_TAG_TO_HOST = 2;
    public static final int TRAVELS_QA_TAG_TO_HOST_PAGE = 3;

    private final Activity mActivity;
    private ConsultationDialog mConsultationDialog;
    /**
     * Sent as-is in the request and event when setTravelsId is never called.
     */
    private String mTravelsId ="";
    private String mParentId = "";
    private Dialog mProgressDialog;
    /**
     * List position echoed on the posted event so the receiver knows where the new comment
     * belongs.
     */
    private int position;
    private int type;
    /**
     * The text actually submitted, including any answer prefix, reused as the locally shown
     * comment.
     */
    private String mMessage;
    private String mAnsPrefix;

    public AddTravelsQADialogController(Activity mActivity,int type) {
        this.mActivity = mActivity;
        this.type = type;
        // The bus keeps a reference to this controller until clear() unregisters it.
        EventBus.getDefault().register(this);
    }

    public void setTravelsId(String travelsId) {
        this.mTravelsId = travelsId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void show() {
        if (!UserInfo.isLogin()) {
            LoginActivity.toLogin(mActivity);
        } else {
            // The dialog and its listener are created once and reused by later show() calls, so
            // the hint set here only applies at creation.
            if (mConsultationDialog == null) {
                mConsultationDialog = new ConsultationDialog(mActivity);
                mConsultationDialog.setHint(mActivity.getString(R.string.say_something));
                mConsultationDialog.setOnConfirmListener(new ConsultationDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String question) {
                        AnalyticalProxy.onEvent(mActivity, "youjipinglunfasong");
                        if (TextUtils.isEmpty(question)) {
                            ToastUtil.showToast(mActivity.getString(R.string.question_cannot_empty));
                        } else {
                            // The job runs in the background, so the progress dialog opened next
                            // is dismissed later by the result handler.
                            createQuestion(question);
                            mProgressDialog = CProgressDialog.show(mActivity, "", false);
                        }
                    }
                });
            }
            mConsultationDialog.show();
        }
    }

    private void createQuestion(String question) {
        final AddTravelsQARequest request = new AddTravelsQARequest();
        request.setTravelsId(mTravelsId);
        if (type == TRAVELS_QA_TAG_TO_HOST){
            // Host replies are prefixed, e.g. prefix "Re: " and input "Thanks" submit "Re:
            // Thanks"; the other types send the input unchanged.
            question = mAnsPrefix + question;
        }
        mMessage = question;
        request.setQAContent(question);
        request.setParentId(mParentId);
        request.setTag(type);
        AddTravelsQAJob job = new AddTravelsQAJob(request);
        // The result handler compares this tag with the event's tag, so only the controller that
        // sent the job reacts.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .addJobInBackground(job);
    }


    /**
     * Delivered on the main thread, so dismissing dialogs and showing toasts here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsQAResultEvevnt(AddTravelsQAResultEvevnt event) {
        if (String.valueOf(hashCode()).equals(event.getTag())){
            if (mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            // Success needs both a zero job state and a response status of "0"; anything else
            // falls to the error toast.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){
                ToastUtil.showToast("提交成功!");
                mConsultationDialog.clearText();
                mConsultationDialog.hide();
                TravelsCommentBean travelsCommentBean = new TravelsCommentBean();
                // The server id is not known locally, so the optimistic comment gets an empty id
                // and zero replies.
                travelsCommentBean.setQAId("");
                travelsCommentBean.setComment(mMessage);
                travelsCommentBean.setHeadPicurl(UserInfo.getHeadUrl());
                travelsCommentBean.setNickName(UserInfo.getNickName());
                travelsCommentBean.setUserId(UserInfo.getUId());
                travelsCommentBean.setFameId(UserInfo.getFameId());
                travelsCommentBean.setReplyCount("0");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                travelsCommentBean.setDate(formatter.format(new Date(System.currentTimeMillis())));
                NewTravelsCommentEvent newCommentEvent = new NewTravelsCommentEvent(travelsCommentBean);
                newCommentEvent.setPosition(position);
                newCommentEvent.setTravelsId(mTravelsId);
                newCommentEvent.setParentId(mParentId);
                // Copies the controller type onto the event; TRAVELS_QA_TAG_TO_HOST_PAGE matches
                // no branch and sets no tag.
                if (type == TRAVELS_QA_TAG_TO_TRAVELS) {
                    newCommentEvent.setTag(TRAVELS_QA_TAG_TO_TRAVELS);
                } else if (type == TRAVELS_QA_TAG_TO_PERSON) {
                    newCommentEvent.setTag(TRAVELS_QA_TAG_TO_PERSON);
                } else if (type == TRAVELS_QA_TAG_TO_HOST) {
                    newCommentEvent.setTag(TRAVELS_QA_TAG_TO_HOST);
                }
                EventBus.getDefault().post(newCommentEvent);
            }else {
                // Prefers the server's message and falls back to the event's own message when no
                // response arrived.
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }

    }

    /**
     * Call when the owner goes away; afterwards this controller receives no more result events.
     */
    public void clear() {
        if (mConsultationDialog != null){
            mConsultationDialog.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public void setAnsPrefix(String ansPrefix) {
        this.mAnsPrefix = ansPrefix;
    }

    /**
     * Has no effect before the first show(), since the dialog does not exist yet.
     */
    public void setHint(String hint) {
        if (mConsultationDialog != null) {
            mConsultationDialog.setHint(hint);
        }
    }
}
