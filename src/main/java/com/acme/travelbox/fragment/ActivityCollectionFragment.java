/*
 * Shows the activities the user from UserInfo has collected, in a list that can be pulled down for
 * newer items and pulled up for older ones. Each load builds a request from the cursor fields
 * mPageCount, fromTime and isPullup and queues a background job. The job's outcome comes back as
 * an EventBus event handled on the main thread, which merges the page into the adapter and moves
 * fromTime. The fragment is registered on the bus from onCreate to onDestroy, and the adapter is
 * registered from onStart. Page analytics follow both the lifecycle and fragment selection,
 * guarded by isSelected.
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
import com.acme.travelbox.bean.ActivityCollectionBean;
import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.controller.ActivityCollectListAdapter;
import com.acme.travelbox.event.GetActivityCollectionResultEvevnt;
import com.acme.travelbox.job.GetActivityCollectionListJob;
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

public class ActivityCollectionFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * These are the values sent as the request's pull flag; isPullup holds one of them and decides
     * whether a result page is put before or after the shown items.
     */
    public static final String TYPE_PULLUP = "1";
    public static final String TYPE_PULLDOWN = "2";
    /**
     * Collection type for activities; its string form is both the request's collection type and
     * the job tag that results are matched on.
     */
    public static final int COLLECTION_ACTIVITY = 0;
    private PullToRefreshListView mActivityCollectionView;
    private ActivityCollectListAdapter mAdapter;
    private int mPageCount;
    /**
     * Paging cursor holding the time of the item the next request counts from; null means no
     * cursor, which onPullDownToRefresh treats as a full refresh.
     */
    private String fromTime;
    private String isPullup;
    /**
     * Scratch list reused on each pull-down to put the new page in front of the items already
     * shown.
     */
    private List<ActivityCollectionBean> newList = new ArrayList<>();

    /**
     * True while this fragment is the selected page, so onResume and onPause only report page
     * timing while it is selected.
     */
    private boolean isSelected;

    public ActivityCollectionFragment() {
        mPageCount = 10;
        isPullup = TYPE_PULLDOWN;
        isSelected = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivityCollectionView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_collection_list, container, false);
        // A divider of 0 dip converts to 0 pixels, so rows have no gap; header and footer dividers
        // are turned off as well.
        mActivityCollectionView.getRefreshableView().setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, this.getResources().getDisplayMetrics()));
        mActivityCollectionView.getRefreshableView().setHeaderDividersEnabled(false);
        mActivityCollectionView.getRefreshableView().setFooterDividersEnabled(false);
        // BOTH enables pull-down and pull-up, and both gestures call back into this fragment
        // through setOnRefreshListener.
        mActivityCollectionView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new ActivityCollectListAdapter(getActivity(),this);
        mActivityCollectionView.setAdapter(mAdapter);
        mActivityCollectionView.setShowIndicator(false);
        mActivityCollectionView.setOnRefreshListener(this);
        return mActivityCollectionView;
    }

    /******************************* 代码逻辑块 *********************************/

    /**
     * @Title: loadCollection
     * @Description: 获取收藏列表
     */
    private void loadCollection() {
        // The cursor fields are read at call time, so callers must set isPullup, fromTime and
        // mPageCount first; the job is tagged with the same collection-type string that the result
        // handler filters on.
        GetCollectionListRequest request = new GetCollectionListRequest();
        request.setCollectionType(String.valueOf(COLLECTION_ACTIVITY));
        request.setUserId(UserInfo.getUId());
        request.setPageCount(mPageCount);
        request.setmFromtime(fromTime);
        request.setmIspullup(isPullup);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new GetActivityCollectionListJob(request, String.valueOf(COLLECTION_ACTIVITY)));
    }

    /**
     * @Title: onGetActivityCollectionListResult
     * @Description: 取得活动收藏列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityCollectionListResult(GetActivityCollectionResultEvevnt result) {
        // Only events tagged with this fragment's collection type are handled; all others are
        // ignored.
        if (String.valueOf(COLLECTION_ACTIVITY).equals(result.getTag())) {
            // The refresh indicator is stopped on success and failure alike.
            mActivityCollectionView.onRefreshComplete();
            // Success needs both state 0 on the event and status "0" in the response.
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<ActivityCollectionBean> activityCollectionList = result.getResponse().getActivityCollectionList();
                if (activityCollectionList.size() > 0) {
                    // A pull-down page goes in front: with [B, C] shown and [A] returned, newList
                    // becomes [A, B, C] and replaces the adapter contents. The existing items are
                    // copied into newList before resetData is called.
                    if (TYPE_PULLDOWN.equals(isPullup)) {
                        newList.clear();
                        newList.addAll(activityCollectionList);
                        newList.addAll(mAdapter.mActivityCollectionList);
                        mAdapter.resetData();
                        mAdapter.onLoadMore(newList);
                    } else {
                        // A pull-up page goes after the items already shown.
                        mAdapter.onLoadMore(activityCollectionList);
                    }
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
                // After every successful load the cursor is the first item's time, so a later
                // pull-down asks from the newest item shown.
                if (mAdapter.getCount() > 0) {
                    fromTime = mAdapter.getItem(0).getmFromTime();
                }
            } else {
                // The toast uses the event's own message when there is no response object, and the
                // server's msg otherwise.
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
                // A failed pull-up puts fromTime back on the first item, so the next pull-down asks
                // only for items newer than it.
                if (TYPE_PULLUP.equals(isPullup) && mAdapter.getCount() > 0) {
                    fromTime = mAdapter.getItem(0).getmFromTime();
                }
                // The retry view only appears when the list is empty; its click reruns
                // loadCollection with whatever cursor is set at that moment.
                if (mAdapter.getCount() == 0) {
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
        // Any activity result, whatever its codes, clears the list and cursor and reloads the
        // first page.
        setLoading(true);
        isPullup = TYPE_PULLDOWN;
        fromTime = null;
        mPageCount = 10;
        mAdapter.resetData();
        loadCollection();
    }

    /***************************** 回调方法块 **********************************/
    // 刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (fromTime == null){
            mAdapter.resetData(); //如果发送的时间为空，那么说明是进行刷新操作，则首先清空原有数据
        }
        mPageCount = 10;
        isPullup = TYPE_PULLDOWN;
        loadCollection();
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullup = TYPE_PULLUP;
        // The cursor becomes the time of the last item in the adapter, so the next page continues
        // after it.
        fromTime = mAdapter.getItem(mAdapter.getCount() - 1).getmFromTime();
        mPageCount = 10;
        loadCollection();
    }

    /**
     * A non-null value set here keeps the next pull-down from clearing the adapter.
     */
    public void setFromTime(String fromtime) {
        this.fromTime = fromtime;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps the adapter from being registered twice when onStart runs again, since
        // EventBus rejects a second registration of the same subscriber.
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
            AnalyticalProxy.onPageStart("我的收藏-活动列表页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("我的收藏-活动列表页");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection triggers the initial load; later selections only report page
        // timing.
        loadCollection();
        isSelected = true;
        AnalyticalProxy.onPageStart("我的收藏-活动列表页");
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
        AnalyticalProxy.onPageStart("我的收藏-活动列表页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("我的收藏-活动列表页");
    }

    @Override
    protected void onLoginSuccess() {
        // After a login finishes, the list is reloaded with the current cursor.
        loadCollection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivityCollectionView = null;
        // Queued jobs carrying this tag are cancelled in the background, and unregistering pairs
        // with the register call in onCreate.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_activity_collection_list_job_tag");
        EventBus.getDefault().unregister(this);
    }
}
