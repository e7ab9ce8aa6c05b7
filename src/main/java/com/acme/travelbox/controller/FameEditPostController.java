/*
 * Sends a question from the current user to a fame user as a background job and handles the
 * result. doSendPost shows a progress dialog, builds a SubmitCommentFameRequest and queues a
 * SubmitCommentFameJob tagged with that request. onResult runs on the main thread and dismisses
 * the dialog. On success it posts a NewFameCommentEvent with a locally built FameQABean and
 * finishes the FameEditPost; on failure it shows a toast. The constructor casts its context to
 * FameEditPost, so any other Context throws ClassCastException.
 */
package com.acme.travelbox.controller;

import android.content.Context;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FameEditPost;
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.bean.request.SubmitCommentFameRequest;
import com.acme.travelbox.event.NewFameCommentEvent;
import com.acme.travelbox.event.SubmitCommentFameResultEvent;
import com.acme.travelbox.job.SubmitCommentFameJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FameEditPostController {
	public static final int POST_CODE = 1015;
	
	private CProgressDialog mCProgressDialog;
	private FameEditPost context;
	
	public FameEditPostController(Context context) {
		this.context = (FameEditPost) context;
		EventBus.getDefault().register(this);
	}
	
	public void doSendPost(String fameId, String post) {
		// The dialog is created once and reshown on later sends.
		if(mCProgressDialog == null) {
			mCProgressDialog = CProgressDialog.show(context, "", false);
		}
		else {
			mCProgressDialog.show();
		}
		SubmitCommentFameRequest request = new SubmitCommentFameRequest();
		request.setExpertId(fameId);
		request.setUserId(UserInfo.getUId());
		request.setQuestionContent(post);
		SubmitCommentFameJob job = new SubmitCommentFameJob(request);
		// The request itself is the tag, so onResult can read the submitted text back from the
		// event.
		job.setTag(request);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}
	
	public void cancelJob() {
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,TagConstraint.ANY, "submit_comment_tag");
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onResult(SubmitCommentFameResultEvent event){
		// The dismiss is skipped when the activity is already finishing, so a dialog whose window
		// is going away is not touched.
		if(mCProgressDialog!= null && mCProgressDialog.isShowing() && !context.isFinishing())
			mCProgressDialog.dismiss();
		if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
			SubmitCommentFameRequest request = (SubmitCommentFameRequest) event.getTag();
			FameQABean item = new FameQABean();
			// The locally built item has an empty id, and its time field holds an absolute
			// device-clock timestamp in the form "yyyy-MM-dd HH:mm:ss".
			item.setId("");
			item.setQId(UserInfo.getUId());
			item.setQuestion(request.getQuestionContent());
			item.setQNickName(UserInfo.getNickName());
			item.setQHeaderPic(UserInfo.getHeadUrl());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			item.setQTime2Now(format.format(new Date(System.currentTimeMillis())));
			EventBus.getDefault().post(new NewFameCommentEvent(item));
			context.finish();
		}else {
			// The server's message is preferred, and the event's own message is used when no
			// response came back.
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}
	}	
	
	public void clear() {
		cancelJob();
		EventBus.getDefault().unregister(this);
	}
}
