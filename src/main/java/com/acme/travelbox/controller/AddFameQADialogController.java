/*
 * Runs the flow for asking one expert a question. show sends a user with no token to login;
 * otherwise it opens a reused ConsultationDialog whose confirm submits the text as a background
 * job and shows a progress dialog. The result comes back over EventBus to onResult. On success it
 * clears and hides the dialog and posts a NewFameCommentEvent carrying a locally built question,
 * so other screens can show it at once. The constructor registers on EventBus, so clear must be
 * called when the owner goes away.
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

public class AddFameQADialogController {
	final private Activity mActivity;
	private ConsultationDialog mConsultationDialog;
	private Dialog mProgressDialog;
	/**
	 * Sent as both the expert id and the user id of the request, so setFameId should be called
	 * before the user confirms.
	 */
	private String mFameId = "";

	public AddFameQADialogController(Activity activity) {
		mActivity = activity;
		EventBus.getDefault().register(this);
	}

	public void setFameId(String fameId) {
		mFameId = fameId;
	}

	public void show() {
		if (TextUtils.isEmpty(UserInfo.getToken())) {
			Intent intent = new Intent();
			intent.setClass(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		}
		else {
			// The dialog and its confirm listener are built only once and then reused across show
			// calls.
			if (mConsultationDialog == null) {
				mConsultationDialog = new ConsultationDialog(mActivity);
				mConsultationDialog.setHint(mActivity.getString(R.string.say_something));
				mConsultationDialog.setOnConfirmListener(new ConsultationDialog.OnConfirmListener() {

					@Override
					public void onConfirm(String string) {
						AnalyticalProxy.onEvent(mActivity, "94");
						// Empty text only shows a toast and submits nothing.
						if (TextUtils.isEmpty(string)) {
							ToastUtil.showToast(mActivity.getString(R.string.question_cannot_empty));
						}
						else {
							// Arms onResult so that it handles the next result event.
							isSend = 0;
							createQuestion(string);
							mProgressDialog = CProgressDialog.show(mActivity, "", false);
						}
					}
				});
			}
			mConsultationDialog.show();
		}
	}

	private void createQuestion(String string) {
		SubmitCommentFameRequest request = new SubmitCommentFameRequest();
		request.setExpertId(mFameId);
		request.setUserId(mFameId);
		request.setQuestionContent(string);
		SubmitCommentFameJob job = new SubmitCommentFameJob(request);
		// The request itself is the tag, which lets onResult read the question text back from the
		// event.
		job.setTag(request);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	/**
	 * Starts at -1, becomes 0 while a submit waits, and 1 after its result. Every registered
	 * instance receives every SubmitCommentFameResultEvent, so events that arrive in any state but
	 * 0 are ignored.
	 */
	private int isSend = -1;
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onResult(SubmitCommentFameResultEvent event) {
		if (isSend == 0) {
			isSend++;
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
				ToastUtil.showToast("提交成功!");
				// Empties the input so the reused dialog starts blank next time.
				mConsultationDialog.clearText();
				mConsultationDialog.hide();
				final SubmitCommentFameRequest request = (SubmitCommentFameRequest) event.getTag();
				FameQABean bean = new FameQABean();
				// The id stays empty; the asker fields come from the logged-in user, and the time
				// is the current moment formatted as yyyy-MM-dd HH:mm.
				bean.setId("");
				bean.setQId(UserInfo.getUId());
				bean.setQuestion(request.getQuestionContent());
				bean.setQNickName(UserInfo.getNickName());
				bean.setQHeaderPic(UserInfo.getHeadUrl());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				bean.setQTime2Now(format.format(new Date(System.currentTimeMillis())));
				EventBus.getDefault().post(new NewFameCommentEvent(bean));
			}
			else {
				// Without a response body, the event's own message is shown instead.
				ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
			}
		}
	}

	public void clear() {
		if (mConsultationDialog != null)
			mConsultationDialog.clear();
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "submit_comment_tag");
		EventBus.getDefault().unregister(this);
	}
}
