/*
 * Shows a paged, pull-to-refresh list of strategy items loaded by background jobs, with the
 * request type fixed to "1" and the adapter built with true. getTravels queues a
 * GetMyStragegyListJob for page mPageIndex of size mPageCount, tagged with this instance's hash
 * code. onGetTravelListResult receives results on the main thread and keeps only those with a
 * matching tag. Pull-down restarts from page 0 and replaces the list, and pull-up appends the next
 * page. EventBus registration lasts from onCreate to onDestroy, so both list results and
 * AddStrategyResultEvevnt reloads depend on it.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.MyStrategyBean;
import com.acme.travelbox.bean.request.GetMyStrategyListRequest;
import com.acme.travelbox.controller.GonglueListAdapter;
import com.acme.travelbox.event.AddStrategyResultEvevnt;
import com.acme.travelbox.event.GetMyStrategyListResultEvevnt;
import com.acme.travelbox.job.GetMyStragegyListJob;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GonglueHasSendFragment extends LoadingFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Built once in onCreate; its count tells onActivityCreated whether rows survive from an
     * earlier view.
     */
    private GonglueListAdapter mAdapter;

    private PullToRefreshListView mListView;

    /**
     * Page size for every request; a result of any other length means no more pages.
     */
    private final int mPageCount = 20;

    /**
     * Next zero-based page to fetch; advanced after each successful result and reset to 0 by
     * pull-down or a successful add event.
     */
    private int mPageIndex = 0;

    /**
     * Set when a result size differs from mPageCount; it disables pull-up.
     */
    private boolean mIsEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate keeps results flowing across view recreation until onDestroy.
        EventBus.getDefault().register(this);

        mAdapter = new GonglueListAdapter(true, this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mListView = (PullToRefreshListView) inflater.inflate(R.layout.fragmentt_travel_list, container, false);
        mListView.setAdapter(mAdapter);
        mListView.setShowIndicator(false);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Existing rows are reused without a request; an empty adapter starts the first load.
        if (mAdapter.getCount() > 0) {
            setLoading(false);
        } else {
            getTravels();
        }
    }

    private void getTravels() {
        GetMyStrategyListRequest request = new GetMyStrategyListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setType("1");
        request.setKeyword("");
        GetMyStragegyListJob job = new GetMyStragegyListJob(request);
        // The tag separates this instance's results from others that use the same job and event,
        // such as GonglueHasSaveFragment.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take list positions, so their count is removed before indexing the adapter.
        final int realPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
        MyStrategyBean item = mAdapter.getItem(realPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelListResult(GetMyStrategyListResultEvevnt event) {
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            // Ends the refresh animation whether the request succeeded or not.
            mListView.onRefreshComplete();
            // Both the job state and the response status must be zero for success.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                // Clearing here rather than at pull-down keeps old rows on screen until the new
                // first page arrives.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                }
                // 更新标记
                mIsEnd = event.getResponse().getList().size() != mPageCount;
                // Example: a full page of 20 keeps BOTH; a page of 12 switches to PULL_FROM_START,
                // so only pull-down remains.
                mListView.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

                // Advances even for an empty page, since pull-up is already off by then.
                mPageIndex++;
                if (event.getResponse().getList().size() > 0) {
                    mAdapter.addAll(event.getResponse().getList());
                    mAdapter.notifyDataSetChanged();
                    // 操作成功
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    // The empty state is shown only when nothing has ever loaded; an empty later
                    // page keeps the current rows.
                    setEmpty();
                }


            } else if (mAdapter.getCount() == 0) {
                //view error，显示error msg
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reuses the same mPageIndex because the failure left it unchanged.
                        getTravels();
                    }
                });
            } else {
                //presenter error，用toast提示 和/或 请求失败，用toast提示
                final String msg = (event.getResponse() != null) ? event.getResponse().getMsg() : event.getMessage();
                // An error with rows on screen only shows a toast, preferring the response message
                // over the event message.
                Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 0 makes the next success clear the adapter first.
        mPageIndex = 0;
        getTravels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches mPageIndex, which already points past the last loaded page.
        getTravels();
    }

    @Override
    protected void onLoginSuccess() {
        getTravels();
    }

    /**
     * Tracks selection so that lifecycle resume and pause report page timing only for the selected
     * page.
     */
    private boolean isSelected;

    @Override
    public void onResume() {
        super.onResume();

        if (isSelected) {
            AnalyticalProxy.onPageStart("我参加的活动");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isSelected) {
            AnalyticalProxy.onPageEnd("我参加的活动");
        }
    }

    @Override
    public void onFragmentSelected() {
        isSelected = true;
        // Timing starts on selection; onResume and onPause pair with it only while selected.
        AnalyticalProxy.onPageStart("我参加的活动");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("我参加的活动");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddStrategyResultEvevnt(AddStrategyResultEvevnt event) {
        // Progress is hidden for every outcome; only a zero state triggers a reload from page 0.
        hideProgress();

        if (event.getState() == 0) {
            mPageIndex = 0;
            getTravels();
        }
    }
}
