/*
 * Shows the current user's collected clubs in a pull-to-refresh list that is paged by a time
 * cursor rather than a page number. Each request carries the club collection type, a page size, a
 * fromTime cursor and a direction flag. The pull handlers set the cursor and flag from the first
 * or last item shown, and loadCollection reads them. Results come back on the main thread through
 * EventBus and are accepted only when tagged with the club type. Pull-down results go in front of
 * the existing items and pull-up results are appended. onActivityResult clears the list, resets
 * the cursor and reloads from scratch.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ClubCollectionBean;
import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.controller.ClubCollectionAdapter;
import com.acme.travelbox.dao.ClubCollectionDao;
import com.acme.travelbox.event.GetClubCollectionResultEvevnt;
import com.acme.travelbox.job.GetClubCollectionListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ClubCollectionFragment extends LoadingFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Collection type code, sent as the string "2" and also used as the job tag that the result
     * handler matches.
     */
    public static final int COLLECTION_CLUB = 2;
    private PullToRefreshListView mClubCollectionView;
    private ClubCollectionAdapter mAdapter;
    /**
     * Scratch list used only to merge pull-down results in front of the current items.
     */
    private List<ClubCollectionBean> newList = new ArrayList<ClubCollectionBean>();
    /**
     * Null on the first load and after onActivityResult; otherwise the time of the first or last
     * item shown.
     */
    private String fromTime;
    private int mPageCount = 10;
    /**
     * Direction flag values sent with the request; the default is pull-down.
     */
    public static final String TYPE_PULLUP = "1";
    public static final String TYPE_PULLDOWN = "2";
    private String isPullup = TYPE_PULLDOWN;
    private boolean isSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        mClubCollectionView = (PullToRefreshListView) inflater.inflate(
                R.layout.fragment_collection_list, container, false);
        // Zero dp converts to zero pixels, so the list has no visible dividers.
        mClubCollectionView.getRefreshableView().setDividerHeight(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0f, getResources().getDisplayMetrics()));
        mClubCollectionView.getRefreshableView().setHeaderDividersEnabled(false);
        mClubCollectionView.getRefreshableView().setFooterDividersEnabled(false);
        mClubCollectionView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new ClubCollectionAdapter(this);
        mClubCollectionView.setAdapter(mAdapter);
        mClubCollectionView.setShowIndicator(false);
        mClubCollectionView.setOnRefreshListener(this);
        return mClubCollectionView;
    }

    private void loadCollection() {
        GetCollectionListRequest mGetCollectionListRequest = new GetCollectionListRequest();
        mGetCollectionListRequest.setCollectionType(String
                .valueOf(COLLECTION_CLUB));
        mGetCollectionListRequest.setUserId(UserInfo.getUId());
        mGetCollectionListRequest.setPageCount(mPageCount);
        mGetCollectionListRequest.setmFromtime(fromTime);
        mGetCollectionListRequest.setmIspullup(isPullup);
        GetClubCollectionListJob mGetClubCollectionListJob = new GetClubCollectionListJob(
                mGetCollectionListRequest, String.valueOf(COLLECTION_CLUB));
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(mGetClubCollectionListJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubCollectionListResult(
            GetClubCollectionResultEvevnt result) {
        // Events tagged with any other collection type are ignored.
        if (String.valueOf(COLLECTION_CLUB).equals(result.getTag())) {
            mClubCollectionView.onRefreshComplete();
            if (result.getState() == 0
                    && result.getResponse().getStatus().equals("0")) {
                ClubCollectionDao mClubCollectionDao = result
                        .getResponse();
                List<ClubCollectionBean> list = mClubCollectionDao
                        .getClubCollectionList();
                // An empty result leaves the list as it is and shows the empty state only if
                // nothing is loaded.
                if (list.size() > 0) {
                    if (TYPE_PULLDOWN.equals(isPullup)) {
                        // Clearing first keeps earlier merges from piling up. Example: 3 new items
                        // and 10 shown items give 13, with the new ones on top.
                        newList.clear();
                        newList.addAll(list);
                        // Reads the adapter's backing mObjects list directly to get the items
                        // currently shown.
                        newList.addAll(mAdapter.mObjects);
                        mAdapter.clear();
                        mAdapter.addAll(newList);
                    } else {
                        mAdapter.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
            } else {
                ToastUtil
                        .showToast(result.getResponse() == null ? result
                                .getMessage() : result.getResponse().getMsg());
                if (mAdapter.getCount() == 0) {
                    // The retry click reloads with the same cursor and direction that were last
                    // set.
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCollection();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restores the first-load state, with no cursor, pull-down direction, an empty adapter and
        // the loading overlay, before reloading.
        isPullup = TYPE_PULLDOWN;
        fromTime = null;
        mPageCount = 10;
        mAdapter.clear();
        setLoading(true);
        loadCollection();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        mPageCount = 10;
        // The cursor comes from the first, newest item, so the adapter must hold at least one
        // item.
        fromTime = mAdapter.getItem(0).getmFromTime();
        isPullup = TYPE_PULLDOWN;
        loadCollection();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {
        isPullup = TYPE_PULLUP;
        // The cursor comes from the last item, so the next load continues after it.
        fromTime = mAdapter.getItem(mAdapter.getCount() - 1).getmFromTime();
        mPageCount = 10;
        loadCollection();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the check avoids registering the
        // adapter twice.
        if (!EventBus.getDefault().isRegistered(mAdapter)) {
            EventBus.getDefault().register(mAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("我的收藏-俱乐部列表页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("我的收藏-俱乐部列表页");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection triggers the initial load; later selections only record
        // analytics.
        loadCollection();
        isSelected = true;
        AnalyticalProxy.onPageStart("我的收藏-俱乐部列表页");
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
        AnalyticalProxy.onPageStart("我的收藏-俱乐部列表页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("我的收藏-俱乐部列表页");
    }

    @Override
    protected void onLoginSuccess() {
        // The request carries the user id, so the list is loaded again after login.
        loadCollection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClubCollectionView = null;
        // Cancels any queued jobs with this tag before this instance stops receiving events.
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY,
                        "get_club_collection_list_job_tag");
        EventBus.getDefault().unregister(this);
    }

}
