/*
 * Sends follow and unfollow requests as background SetCollectJobs and applies their results to the
 * row that started them. One shared instance stays registered with the EventBus, so the bean, the
 * button view and the follow flag hold whatever the latest caller set; callers set the bean and
 * view before calling doFollowJob. Each job is tagged with this instance's hashCode, and the
 * main-thread handler drops result events carrying any other tag.
 */
package com.acme.travelbox.controller;

import android.text.TextUtils;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.TravelNoteBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.bean.request.StrategyBean;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Follows or unfollows the author of a travel note or guide row (setcollect with type "3"). The list
 * adapters hand over the row's bean and follow button first; on success the bean's isconcern flag
 * and the button's look are switched, otherwise the server message is shown.
 */
public class FollowController {

    private static FollowController sInstance;

    private Object mBean;
    private View mFollowView;
    private boolean mIsFollow;

    private FollowController() {
        EventBus.getDefault().register(this);
    }

    public static FollowController getInstance() {
        if (sInstance == null) {
            sInstance = new FollowController();
        }
        return sInstance;
    }

    public void setBean(TravelNoteBean bean) {
        mBean = bean;
    }

    public void setBean(StrategyBean bean) {
        mBean = bean;
    }

    public void setFollowView(View view) {
        mFollowView = view;
    }

    /**
     * isFollow is kept for the result handler, which turns it into the isconcern flag and the
     * button image; userId goes into the request's id field and type selects what kind of collect
     * it is.
     */
    public void doFollowJob(String userId, boolean isFollow, String type) {
        mIsFollow = isFollow;
        SetCollectRequest request = new SetCollectRequest();
        request.setUID(UserInfo.getUId());
        request.setType(type);
        request.setId(userId);
        request.setIsCollect(isFollow);
        SetCollectJob job = new SetCollectJob(request);
        job.setTag(hashCode());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        if (!Integer.valueOf(hashCode()).equals(event.getTag())) {
            return;
        }
        // Success needs both a job state of 0 and a response status of "0"; for example a follow
        // that succeeds sets isconcern to "1" and shows the unfollow drawable, so the button then
        // offers the reverse action.
        if (event.getState() == 0 && "0".equals(event.getResponse().getStatus())) {
            String flag = mIsFollow ? "1" : "0";
            if (mBean instanceof TravelNoteBean) {
                ((TravelNoteBean) mBean).setIsconcern(flag);
            } else if (mBean instanceof StrategyBean) {
                ((StrategyBean) mBean).setIsconcern(flag);
            }
            if (mFollowView != null) {
                mFollowView.setBackgroundResource(mIsFollow ? R.drawable.unfollow : R.drawable.follow);
            }
        } else {
            // On failure the server's message is preferred, falling back to the event's own
            // message when there is no response; an empty message shows no toast.
            String message = event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            }
        }
    }
}
