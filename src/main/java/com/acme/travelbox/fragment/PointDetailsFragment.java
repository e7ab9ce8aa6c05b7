/*
 * Shows the user's point history as a list that loads 20 records per page through a background
 * job, fetching the next page when the user pulls up from the bottom. createContentView sets up
 * the list and sends the first request. The result arrives as GetPointDetailResultEvent on the
 * main thread, where rows are appended, the page index advances, and further paging stops once a
 * page's size differs from 20. A failure shows a retryable error view if nothing has loaded yet,
 * otherwise a toast. onLoginSuccess, overridden from LoadingFragment, requests the current page
 * again.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetPointHistoryRequest;
import com.acme.travelbox.controller.PointDetailsAdapter;
import com.acme.travelbox.event.GetPointDetailResultEvent;
import com.acme.travelbox.job.GetPointDeatilJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PointDetailsFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Used as the request page size and also compared against each returned page to decide whether
     * more pages exist.
     */
    private final int mPageCount = 20;
    private PointDetailsAdapter mAdapter;
    private PullToRefreshListView mPointDetailsList;
    /**
     * Counts successful responses from 0. After a first full page of 20 it becomes 1, so the next
     * pull asks for index 1.
     */
    private int mPageIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mAdapter = new PointDetailsAdapter();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_point_details, container, false);
        mPointDetailsList = (PullToRefreshListView) content.findViewById(R.id.point_detail_list);
        // Only pull-from-end is enabled, so pulling always loads the next page; pull-down refresh
        // stays unused.
        mPointDetailsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPointDetailsList.setOnRefreshListener(this);
        mPointDetailsList.setShowIndicator(false);
        mAdapter = new PointDetailsAdapter();
        mPointDetailsList.setAdapter(mAdapter);
        mPointDetailsList.getRefreshableView().setDivider(null);
        // The inflated layout is added as a list header that sits above the first record.
        mPointDetailsList.getRefreshableView().addHeaderView(inflater.inflate(R.layout.layout_item_diver_13dp, null, false));
        // Sends the first page request as soon as the view is built; the list fills in when the
        // result event arrives.
        loadPointDetails();
        return content;
    }

    private void loadPointDetails() {
        GetPointHistoryRequest request = new GetPointHistoryRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetPointDeatilJob(request));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPointDetailResult(GetPointDetailResultEvent event) {
        // Stops the pull indicator for every outcome, success or failure, before the result is
        // inspected.
        mPointDetailsList.onRefreshComplete();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A full page of 20 keeps PULL_FROM_END for more. A page of 7, or of 0, sets DISABLED,
            // ending further loads.
            mPointDetailsList.setMode(event.getResponse().getPointList().size() != mPageCount ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
            // The index advances on every successful answer, even an empty page.
            mPageIndex++;
            if (event.getResponse().getPointList().size() > 0) {
                mAdapter.addAll(event.getResponse().getPointList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }
        } else {
            if (mAdapter.getCount() == 0) {
                // Retry resends the request with the current, unadvanced mPageIndex.
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPointDetails();
                    }
                });
            } else {
                // Prefers the server's message and falls back to the event's own message when
                // there is no response object.
                ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
            }
        }
    }

    /**
     * Left empty because the list mode never allows pulling from the start.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPointDetails();

    }

    @Override
    protected void onLoginSuccess() {
        // Resends the request for the current mPageIndex.
        loadPointDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("积分详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("积分详情");
    }
}
