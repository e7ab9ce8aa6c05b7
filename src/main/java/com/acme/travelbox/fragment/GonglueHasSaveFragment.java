/*
 * Shows a paged, pull-to-refresh list of strategy items loaded by background jobs, with the
 * request type fixed to "2". getTravels builds a request from mPageCount and mPageIndex and queues
 * a GetMyStragegyListJob tagged with this instance's hash code. The EventBus delivers the result
 * to onGetTravelListResult on the main thread, and that method drops any result carrying another
 * tag. Pull-down resets mPageIndex to 0, so the next success replaces the list, while pull-up
 * appends the next page. The fragment stays registered on the EventBus from onCreate to onDestroy,
 * which is how list results and AddStrategyResultEvevnt reloads reach it.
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

public class GonglueHasSaveFragment extends LoadingFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created once in onCreate, so the adapter outlives view recreation; onActivityCreated uses
     * its count to decide whether to reload.
     */
    private GonglueListAdapter mAdapter;

    private PullToRefreshListView mListView;

    /**
     * Page size sent with every request; a result of any other size marks the last page.
     */
    private final int mPageCount = 20;

    /**
     * Zero-based index of the next page to request; each successful result advances it, and
     * pull-down or a successful add event resets it to 0.
     */
    private int mPageIndex = 0;

    /**
     * True when the last result size differed from mPageCount; it turns pull-up loading off.
     */
    private boolean mIsEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in the view callbacks, so results still arrive across view
        // recreation until onDestroy unregisters.
        EventBus.getDefault().register(this);

        mAdapter = new GonglueListAdapter(false, this);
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

        // Rows kept from an earlier view are shown without a new request; only an empty adapter
        // triggers a first load.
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
        request.setType("2");
        request.setKeyword("");
        GetMyStragegyListJob job = new GetMyStragegyListJob(request);
        // The hash-code tag lets onGetTravelListResult ignore results for other instances, such as
        // GonglueHasSendFragment, which posts the same job and event.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so the header count is subtracted to get the
        // adapter index.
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
            // Stops the refresh indicator on success and failure alike.
            mListView.onRefreshComplete();
            // Success needs both a zero job state and a response status of "0"; anything else goes
            // to the error branches.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                // On page 0 the old rows are cleared only now, so a pull-down keeps them visible
                // until the fresh page arrives.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                }
                // 更新标记
                mIsEnd = event.getResponse().getList().size() != mPageCount;
                // Example: 20 items keep BOTH so pull-up can fetch the next page; 7 items set
                // PULL_FROM_START and leave only pull-down.
                mListView.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

                // Advanced even when the page is empty, after the mode has already disabled
                // pull-up.
                mPageIndex++;
                if (event.getResponse().getList().size() > 0) {
                    mAdapter.addAll(event.getResponse().getList());
                    mAdapter.notifyDataSetChanged();
                    // 操作成功
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    // An empty first result shows the empty state; an empty later page leaves the
                    // existing rows.
                    setEmpty();
                }


            } else if (mAdapter.getCount() == 0) {
                //view error，显示error msg
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the unchanged mPageIndex, because failure does not advance
                        // it.
                        getTravels();
                    }
                });
            } else {
                //presenter error，用toast提示 和/或 请求失败，用toast提示
                final String msg = (event.getResponse() != null) ? event.getResponse().getMsg() : event.getMessage();
                // With rows already shown, the error goes to a toast instead of replacing the
                // list; the response message wins, and the event message is used when there is no
                // response.
                Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the next success clear the adapter before adding.
        mPageIndex = 0;
        getTravels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests mPageIndex, which already points past the last loaded page.
        getTravels();
    }

    @Override
    protected void onLoginSuccess() {
        getTravels();
    }

    /**
     * True while this page is the selected one; onResume and onPause report page timing only in
     * that state.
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
        // Selection starts timing at once; the resume and pause hooks only pair with it while
        // selected.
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
        // Progress is hidden whatever the outcome; only a zero state reloads from page 0.
        hideProgress();

        if (event.getState() == 0) {
            mPageIndex = 0;
            getTravels();
        }
    }
}
