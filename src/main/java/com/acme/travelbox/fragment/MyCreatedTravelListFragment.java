/*
 * Shows a paged, pull-to-refresh list of activities, loaded 20 per page. getTravels queues a
 * background request job for the current page index. The result comes back as an EventBus event
 * handled on the main thread, which fills the adapter, advances the page index and decides whether
 * pull-up stays enabled. Pull-down, login success, error retry and a matching activity result all
 * go through the same request path. Page-view analytics are reported only while the fragment is
 * the selected tab.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetMyCreateActivityListRequest;
import com.acme.travelbox.controller.MyCreatedActivityAdapter;
import com.acme.travelbox.event.GetMyCreateActivityListResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyCreatedTravelListFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{

    /**
     * Created in onCreate rather than with the view, so its rows survive a view rebuild;
     * onActivityCreated checks it to skip a reload.
     */
    private MyCreatedActivityAdapter mAdapter;
    private final int mPageCount = 20;
    /**
     * Zero-based index of the next page to request; reset to 0 for a full refresh and incremented
     * after each successful response.
     */
    private int mPageIndex = 0;
    private PullToRefreshRecyclerView mListView;
    /**
     * True once a response held a row count other than mPageCount, meaning no further page is
     * expected.
     */
    private boolean mIsEnd;
    /**
     * Set by the selection callbacks; it gates the analytics calls in onResume and onPause so a
     * tab that is not selected reports no page time.
     */
    private boolean isSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so results keep arriving for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        mAdapter = new MyCreatedActivityAdapter(getActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_my_created_travel_list, container, false);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setOnRefreshListener(this);

        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows kept from an earlier view mean data is already loaded, so only the loading state is
        // cleared and no request is sent.
        if (mAdapter.getItemCount() > 0) {
            setLoading(false);
        } else {
            getTravels();
        }
    }

    private void getTravels() {
        GetMyCreateActivityListRequest req = new GetMyCreateActivityListRequest();
        req.setPageCount(mPageCount);
        req.setPageIndex(mPageIndex);
        // The event type passed here is the one onGetTravelListResult subscribes to, which is how
        // the result gets back to this fragment.
        BaseRequestJob job = new BaseRequestJob(req, new GetMyCreateActivityListResultEvent(), GetMyCreateActivityListRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelListResult(GetMyCreateActivityListResultEvent evt){
        // Stops the refresh indicator first, whatever the outcome.
        mListView.onRefreshComplete();
        // State 0 plus server status "0" counts as success; the state check runs first, so the
        // response is read only when state is 0.
        if (evt.getState() == 0 && evt.getResponse().getStatus().equals("0")){
            // Page 0 means a fresh load, so old rows are replaced rather than appended to.
            if (mPageIndex == 0){
                mAdapter.clear();
            }
            // A short page marks the end: with 20 requested, 20 rows keep Mode.BOTH so pull-up can
            // load the next page, while 7 rows switch to PULL_FROM_START and leave only pull-down.
            mIsEnd = evt.getResponse().getActivityList().size() != mPageCount;
            mListView.setMode(mIsEnd? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            // Advanced even when the returned page is empty.
            mPageIndex++;
            if (evt.getResponse().getActivityList().size() > 0){
                mAdapter.addAll(evt.getResponse().getActivityList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getItemCount() == 0) {
                // Called for an empty page only when the adapter holds no rows.
                setEmpty();
            }
        } else {
            // With nothing on screen, the full error view offers a retry; otherwise the rows stay
            // visible and only a toast reports the failure.
            if (mAdapter.getItemCount() == 0){
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTravels();
                    }
                });
            } else {
                // Prefers the server message and falls back to the event's own message when no
                // response arrived.
                String msg = evt.getResponse()!=null? evt.getResponse().getMsg() : evt.getMessage();
                Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts at page 0 so the result handler clears the adapter; pull-up reuses
        // the current index, which already points at the next page.
        mPageIndex = 0;
        getTravels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getTravels();
    }

    @Override
    protected void onLoginSuccess() {
        getTravels();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSelected){
            AnalyticalProxy.onPageStart("我发起的活动");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSelected){
            AnalyticalProxy.onPageEnd("我发起的活动");
        }
    }

    @Override
    public void onFragmentSelected() {
        // Marks the fragment as selected before starting the page timer, so later resume and pause
        // pairs report it as well.
        isSelected=true;
        AnalyticalProxy.onPageStart("我发起的活动");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected=false;
        AnalyticalProxy.onPageEnd("我发起的活动");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK triggers a reload from page 0; the null check
        // skips it when the view has not been created yet.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode){
            //刷新
            if (mListView != null){
                onPullDownToRefresh(mListView);
            }

        }
    }
}
