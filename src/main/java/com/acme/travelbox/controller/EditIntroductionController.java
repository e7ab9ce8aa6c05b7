/*
 * Submits the user's self-introduction as a background job and handles the result event on the
 * main thread. The constructor registers with EventBus, and clear() must be called to cancel the
 * queued job and unregister. The text sent is kept in introBody so it can be saved to preferences
 * when the server reports status "0".
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.EditIntroductionActivity;
import com.acme.travelbox.bean.request.SubmitIntroductionRequest;
import com.acme.travelbox.event.SubmitIntroductionEvent;
import com.acme.travelbox.fragment.EditPostFragment;
import com.acme.travelbox.job.PostIntroductionJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class EditIntroductionController {

    private ViewGroup rootView;
    private EditIntroductionActivity context;
    private String introBody;

    public EditIntroductionController(ViewGroup rootView, Context context) {
        this.rootView = rootView;
        // The context must be an EditIntroductionActivity, otherwise this cast throws
        // ClassCastException.
        this.context = (EditIntroductionActivity) context;
        EventBus.getDefault().register(this);
    }

    public void doSendPost(String body) {
        // Kept for onResult to persist on success; a second send before the result arrives
        // overwrites it.
        introBody = body;
        SubmitIntroductionRequest request = new SubmitIntroductionRequest();
        request.setIntroduce(introBody);
        request.setToken(UserInfo.getToken());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new PostIntroductionJob(request));
    }

    public void cancelJob() {
        // Cancels only queued jobs registered under this exact tag string.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "submit_introduction_tag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onResult(SubmitIntroductionEvent event) {
        // A state of 0 with a response means the request completed; any other state, or a missing
        // response, is reported as an invalid token.
        if (event.getState() == 0 && event.getResponse() != null) {
            if (event.getResponse().getStatus().equals("0")) {
                ToastUtil.showToast(context, R.string.submit_introduce_ok);
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_INTRODUCTION , introBody);

            } else {
                ToastUtil.showToast(context, R.string.submit_request_error);
            }
        } else {
            ToastUtil.showToast(context, R.string.token_invalid);
        }

        // The shared post lock is released on every outcome except success, so the user can try
        // again; after a success it stays set.
        if (event.getResponse() == null || !event.getResponse().getStatus().equals("0")) {
            EditPostFragment.postLock = false;
        }
        // Any response except status "3" closes the screen, success included; with no response at
        // all the screen stays open.
        if (event.getResponse() != null && !event.getResponse().getStatus().equals("3")) {
            context.finish();
        }
    }

    public void clear() {
        cancelJob();
        EventBus.getDefault().unregister(this);
    }

}
