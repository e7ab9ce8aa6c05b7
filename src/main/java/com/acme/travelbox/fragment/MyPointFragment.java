/*
 * Shows the user's point missions in a list that cannot be pulled. Each resume queues a background
 * request job, and its result comes back as a GetMyPointResultEvent on EventBus, delivered on the
 * main thread. The handler either swaps in a fresh adapter or shows an error view with a retry.
 * The fragment registers with EventBus in onCreate, then unregisters and cancels its tagged jobs
 * in onDestroy, so the subscription and the queued requests share one lifetime.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetMyPointRequest;
import com.acme.travelbox.controller.PointMissionAdapter;
import com.acme.travelbox.event.GetMyPointResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyPointFragment extends LoadingFragment{

    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    PointMissionAdapter mMissionAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_my_point, container, false);
        // With pull gestures disabled, the pull-to-refresh wrapper only hosts the RecyclerView;
        // refreshing comes from onResume.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        return mPullToRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The job is tagged with the request class's simple name, the same tag onDestroy cancels by,
     * so the two strings must stay identical.
     */
    protected void getMyPoint() {
        GetMyPointRequest request = new GetMyPointRequest();
        BaseRequestJob job = new BaseRequestJob<>(request, new GetMyPointResultEvent(), GetMyPointRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * When CommonResponseProcessUtil.process accepts the event, a new adapter is built from the
     * whole response and replaces the old one, which is cleared first. Repeated resumes therefore
     * replace the list rather than append to it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPointResultEvent(GetMyPointResultEvent event) {
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            setLoading(false);
            if (null != mMissionAdapter) {
                mMissionAdapter.clear();
            }
            mMissionAdapter = new PointMissionAdapter(getActivity(), event.getResponse());
            mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mMissionAdapter);
        }else {
            // On failure, the error view's click listener turns the loading state back on and
            // sends the same request again.
            setDefaultErrorMessage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true);
                    getMyPoint();
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so the points are reloaded each time the screen comes
        // back into view, not only on first creation.
        getMyPoint();
        AnalyticalProxy.onPageStart("我的积分");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("我的积分");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMissionAdapter) {
            mMissionAdapter.clear();
        }
        EventBus.getDefault().unregister(this);
        // Pending point requests are cancelled by their tag, so none completes for a fragment that
        // has already unregistered from EventBus.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, GetMyPointRequest.class.getSimpleName());
    }
}
