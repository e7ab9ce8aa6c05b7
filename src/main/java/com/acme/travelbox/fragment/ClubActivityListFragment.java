/*
 * Shows one club's activities in a pull-to-refresh RecyclerView that loads more only by pulling up
 * from the end. Each request runs as a background job tagged with this fragment's hash code.
 * Results come back on the main thread through EventBus, and onGetClubActivityResultEvent ignores
 * any event with another tag. The first page is requested when the fragment is first selected;
 * later pages are requested on pull-up or retry. mPageIndex advances only after a full page
 * arrives. The isSelected flag pairs the page-start and page-end analytics calls across tab
 * switches and pause/resume.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetClubActivityListRequest;
import com.acme.travelbox.controller.ClubActivityListAdapter;
import com.acme.travelbox.dao.CLubActivityDao;
import com.acme.travelbox.event.GetClubActivityResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.GetClubActivityJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubActivityListFragment extends LoadingFragment {
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private ClubActivityListAdapter mAdapter;
    private String mClubId;
    /**
     * Starts at 0 and is sent as the page number with each request; only the result handler
     * advances it.
     */
    private int mPageIndex;
    /**
     * Page size sent with every request, and also the size that counts as a full page in the
     * result handler.
     */
    private final int mPageCount = 15;
    /**
     * True while this tab is the selected one; onResume and onPause read it so page timing is
     * recorded only while this tab is showing.
     */
    private boolean isSelected = false;

    public ClubActivityListFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so result events reach this instance
        // across view re-creation.
        EventBus.getDefault().register(this);
        mAdapter = new ClubActivityListAdapter();
        // The fragment must be created with an arguments bundle; the club id read from it is sent
        // with every request.
        mClubId = getArguments().getString("clubId");

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_club_activity_list,
                                                                            container, false);
        // Only pull-up from the end is enabled, which is why the pull-down callback below is empty
        // and the list is never reset.
        mRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(container.getContext()));
        mRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests the page at the current mPageIndex, which the last full page has
                // already advanced.
                getClubActivity();
            }
        });
        return mRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void getClubActivity() {
        GetClubActivityListRequest request = new GetClubActivityListRequest();
        request.setPageIndex(mPageIndex);
        request.setPageCount(mPageCount);
        request.setClubId(mClubId);
        BaseRequestJob<GetClubActivityListRequest, GetClubActivityResultEvent> getClubActivityJob = new GetClubActivityJob(
                request);
        // The hash-code tag lets the handler tell this instance's results from those of other
        // fragments that receive the same event type.
        getClubActivityJob.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getClubActivityJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubActivityResultEvent(GetClubActivityResultEvent event) {
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            AbLogUtil.d(getClass(), toString());
            // The refresh indicator is stopped whatever the outcome, before the success or error
            // branch runs.
            mRefreshRecyclerView.onRefreshComplete();
            // State 0 with status "0" is the success path; status "1" and all other outcomes are
            // handled below.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                CLubActivityDao response = event.getResponse();
                // There is no more data when the list is null, or when any page comes back short
                // (for example 9 of 15 items).
                boolean isNoMoreData = response.getActivityList() == null ||
                        response.getActivityList().size() < mPageCount;
                if (isNoMoreData) {
                    // Once disabled, pull-up stays off for this view, so no further pages are
                    // requested.
                    mRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // only a full page means a further page may exist
                if (response.getActivityList() != null && response.getActivityList().size() == mPageCount) {
                    // Example: a full page of 15 at index 0 moves the index to 1, so the next
                    // pull-up asks for page 1; a page of 9 leaves the index at 0 and turns pull-up
                    // off.
                    mPageIndex++;
                }
                if (response.getActivityList() != null) {
                    mAdapter.addAll(response.getActivityList());
                }
                mAdapter.notifyDataSetChanged();
                // An empty adapter after the merge shows the empty state; otherwise the loading
                // overlay is hidden if it is still up.
                if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                } else if (isLoading()) {
                    setLoading(false);
                }
            } else if (event.getState() == 0 && event.getResponse().getStatus().equals("1")) {
                // With nothing shown, status "1" gives the empty state plus the server message;
                // with items already shown it only reports that there is no more data.
                if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                    ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
                } else {
                    ToastUtil.showToast(getString(R.string.nomore_data));
                }
            } else {
                // Any other outcome keeps items already shown and shows the error view only when
                // the list is empty.
                if (mAdapter.getItemCount() == 0) {
                    setDefaultErrorMessage();
                }
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection starts a load; later selections only record analytics.
        getClubActivity();
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情-活动列表");

    }

    @Override
    public void onFragmentSelected() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "AgentAvtivities");
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情-活动列表");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("俱乐部详情-活动列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("俱乐部详情-活动列表");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("俱乐部详情-活动列表");
        }
    }

    @Override
    protected void onRetry() {
        // A failed load never advances mPageIndex, so retry asks for the same page again.
        getClubActivity();
    }
}
