/*
 * Sends a seller rating with a comment as a background job and shows a progress dialog until the
 * result event arrives on the main thread. On success it builds a CommentBean from the sent
 * request and the current user, and broadcasts it as NewClubCommentEvent. It also returns the bean
 * to the caller under "comment" and finishes the activity. On failure it shows the server or event
 * message. The constructor registers with EventBus, and clear() cancels the job and unregisters.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.EditPost;
import com.acme.travelbox.bean.CommentBean;
import com.acme.travelbox.bean.request.SubmitCommentRequest;
import com.acme.travelbox.event.NewClubCommentEvent;
import com.acme.travelbox.event.SubmitCommentEvent;
import com.acme.travelbox.job.SendPostJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditPostController {

    public static final int POST_CODE = 1015;
    private ViewGroup rootView;
    private EditPost context;
    private EditText commentBody;
    private String mAgentID;
    private CProgressDialog mCProgressDialog;

    public EditPostController(ViewGroup rootView, Context context) {
        this.rootView = rootView;
        // The context must be an EditPost activity, otherwise this cast throws.
        this.context = (EditPost) context;
        EventBus.getDefault().register(this);
        commentBody = (EditText) rootView.findViewById(R.id.comment_body);
    }

    public void setmAgentID(String mAgentID) {
        this.mAgentID = mAgentID;
    }

    public void doSendPost(String agentID, String userID, int point, String body) {
        // The dialog is created on the first send and reused on later ones.
        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(context, "", false);
        } else {
            mCProgressDialog.show();
        }

        SubmitCommentRequest request = new SubmitCommentRequest();
        request.setmSellerid(agentID);
        request.setmComment(body);
        request.setmPoint(point + "");
        request.setmUserid(UserInfo.getUId());
        request.setToken(UserInfo.getToken());
        SendPostJob job = new SendPostJob(request);
        // onResult casts event.getTag() back to SubmitCommentRequest to rebuild the comment, so
        // the request itself is stored as the tag.
        job.setTag(request);

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void cancelJob() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "submit_comment_tag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onResult(SubmitCommentEvent event) {
        // Dismissing on a finishing activity is skipped, so the dialog is only closed while its
        // window is still usable.
        if (mCProgressDialog != null && mCProgressDialog.isShowing() && !context.isFinishing()) {
            mCProgressDialog.dismiss();
        }

        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {

            Intent data = new Intent();
            SubmitCommentRequest request = (SubmitCommentRequest) event.getTag();

            CommentBean bean = new CommentBean();
            // The comment id is left empty because it is not taken from the response.
            bean.setmCommentid("");
            bean.setmComend(request.getmComment());
            bean.setmHeadPicurl(UserInfo.getHeadUrl());
            bean.setmPoint(request.getmPoint());
            bean.setmUsernickname(UserInfo.getNickName());
            bean.setmUserid(UserInfo.getUId());
            bean.setDarenId(UserInfo.getFameId());

            // The timestamp is the device's local time when the result arrives, not a time from
            // the server.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bean.setmTime(dateFormat.format(new Date(System.currentTimeMillis())));

            data.putExtra("comment", bean);

            EventBus.getDefault().post(new NewClubCommentEvent(bean));

            context.setResult(Activity.RESULT_OK, data);
            context.finish();

        } else {
            // With no response the event's own message is shown; otherwise the server's message is
            // shown.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    public void clear() {
        cancelJob();
        EventBus.getDefault().unregister(this);
    }

}
