/*
 * Sends favorite and unfavorite requests as background jobs and reports the outcome. favor() shows
 * a progress dialog, which is created once and re-shown later. It remembers the id and flag, then
 * queues a SetCollectJob tagged with the id. The main-thread EventBus handler acts only on events
 * whose tag equals the last id: it dismisses the dialog, then calls OnSuccessListener or shows the
 * error. The constructor registers with EventBus, so clear() must be called to unregister.
 */
package com.acme.travelbox.controller;

import android.app.Activity;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 收藏点击事件捕获器，网络请求时添加一个progressdialog，防止多次点击
 */
public class FavorController {

    private Activity                mParent;
    private CProgressDialog         mCProgressDialog;
    private String                  mId;
    private boolean                 mIsFavor;
    private OnSuccessListener       mOnSuccessListener;

    public FavorController(Activity activity) {
        mParent = activity;
        EventBus.getDefault().register(this);
    }

    public void favor(@SetCollectRequest.FavorType String favorType, String id, boolean favor) {

        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(mParent, "", false);
        }else{
            mCProgressDialog.show();
        }
        // Only the latest id and flag are kept. If favor("a") and then favor("b") run before a's
        // result arrives, the event for "a" fails the tag check and the dialog waits for b's
        // result.
        mId = id;
        mIsFavor = favor;

        SetCollectRequest request = new SetCollectRequest();
        request.setUID(UserInfo.getUId());
        request.setId(id);
        request.setType(favorType);
        request.setIsCollect(favor);

        SetCollectJob job = new SetCollectJob(request);
        // The item id becomes the job tag, which the result handler compares against mId.
        job.setTag(id);

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(
                null, TagConstraint.ANY, "set_collect_job_tag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResquestResult(SetCollectResultEvent event) {

        if (mId != null && mId.equals(event.getTag())) {
            // The dismiss is skipped once the activity is finishing.
            if(mCProgressDialog!=null&&!mParent.isFinishing()){
                mCProgressDialog.dismiss();
            }
            // Success needs state 0 and status "0". Otherwise the toast shows the response msg, or
            // the event message when there is no response.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                if (mOnSuccessListener != null) {
                    mOnSuccessListener.onSuccess(mId, mIsFavor);
                }
            } else {
                ToastUtil.showToast(event.getResponse()==null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    public void setOnSuccessListener(OnSuccessListener successListener) {
        mOnSuccessListener = successListener;
    }

    public interface OnSuccessListener {
        /**
         * The boolean passed here is the flag requested in favor(), not one read back from the
         * server.
         */
        void onSuccess(String id, boolean mIsFavor);
    }
}
