/*
 * Shows a club's announcements in a pull-to-refresh list that refreshes from the top and loads
 * more from the bottom. The first page is requested once the activity is created. Requests run as
 * background jobs, and their results return on the main thread through EventBus, with no tag
 * check. mPageIndex is the shared state: pull-down resets it to 0 before requesting, and each
 * successful result advances it. The handler clears the adapter when the index is 0, so a refresh
 * replaces the list instead of appending to it.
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
import com.acme.travelbox.bean.request.GetClubAnnouncementRequest;
import com.acme.travelbox.controller.AnnouncementAdapter;
import com.acme.travelbox.dao.ClubAnnouncementDao;
import com.acme.travelbox.event.GetClubAnnouncementResultEvent;
import com.acme.travelbox.job.GetClubAnnouncementJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubAnnouncementFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private int mPageIndex;
    private PullToRefreshListView mPullToRefreshListView;
    private AnnouncementAdapter mAnnouncementAdapter;
    /**
     * Number of announcements requested per page.
     */
    private final int mPageCount = 10;
    protected String mClubId;

    /**
     * Puts the club id into the arguments bundle that onCreate reads; an instance made with the
     * bare constructor has no arguments for onCreate to read.
     */
    public static ClubAnnouncementFragment createInstance(String clubId) {
        ClubAnnouncementFragment fragment = new ClubAnnouncementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clubId", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ClubAnnouncementFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mClubId = getArguments().getString("clubId");
        mAnnouncementAdapter = new AnnouncementAdapter();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_announcement, container, false);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.club_announcement_list);
        // BOTH enables the two listeners below: pull-down refreshes from page 0, and pull-up loads
        // the page at the current index.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setAdapter(mAnnouncementAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load runs here once the activity exists, not on tab selection.
        getAnnouncement();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetAnnouncememtResultEvent(GetClubAnnouncementResultEvent event) {
        mPullToRefreshListView.onRefreshComplete();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            ClubAnnouncementDao response = event.getResponse();
            // An index of 0 means this result answers the first load or a pull-down, so old items
            // are dropped before the new ones are added.
            if (mPageIndex == 0) {
                mAnnouncementAdapter.clear();
            } else {
                // On later pages, a null list while items are shown is reported as the end of the
                // data.
                if (mAnnouncementAdapter.getCount() > 0 && event.getResponse()
                        .getAnnouncementList() == null) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            // Advanced on every success. Example: after page 0 arrives the index is 1, so the next
            // pull-up requests page 1.
            mPageIndex++;
            mAnnouncementAdapter.addAll(response.getAnnouncementList());
            if (mAnnouncementAdapter.getCount() == 0) {
                setEmpty();
            } else if (isLoading()) {
                setLoading(false);
            }
        } else {
            // On failure, items already shown stay, and the error view appears only when nothing
            // is loaded.
            if (mAnnouncementAdapter.getCount() == 0) {
                setDefaultErrorMessage();
            }
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    private void getAnnouncement() {
        GetClubAnnouncementRequest request = new GetClubAnnouncementRequest();
        request.setClubId(mClubId);
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetClubAnnouncementJob(request));
    }

    @Override
    protected void onRetry() {
        getAnnouncement();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 first makes the request ask for the first page and makes the handler
        // clear the list when the result arrives.
        mPageIndex = 0;
        getAnnouncement();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getAnnouncement();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("俱乐部公告页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("俱乐部公告页面");
    }
}
