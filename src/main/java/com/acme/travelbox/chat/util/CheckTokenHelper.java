package com.acme.travelbox.chat.util;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetUserInfoRequest;
import com.acme.travelbox.event.UserInfoEvent;
import com.acme.travelbox.job.GetUserInfoByTokenJob;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Asks the server whether the stored token still holds (action "tokenlogin"). The listener gets
 * onCheckTokenResult(true) when the server calls it invalid (status "3"), onCheckTokenResult(false)
 * for any other answer, and onFail when no answer came. clear() stops listening.
 */
public class CheckTokenHelper {

    public interface OnCheckTokenResultListener {
        void onCheckTokenResult(boolean invalidToken);

        void onFail();
    }

    private OnCheckTokenResultListener mListener;

    public void setOnCheckTokenResultListener(OnCheckTokenResultListener listener) {
        mListener = listener;
    }

    public void checkToken() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GetUserInfoByTokenJob job = new GetUserInfoByTokenJob(new GetUserInfoRequest());
        job.setTag(hashCode());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void clear() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckTokenResult(UserInfoEvent event) {
        if (!Integer.valueOf(hashCode()).equals(event.getTag()) || mListener == null) {
            return;
        }
        if (event.getState() == 0 && event.getResponse() != null) {
            mListener.onCheckTokenResult("3".equals(event.getResponse().getStatus()));
        } else {
            mListener.onFail();
        }
    }
}
