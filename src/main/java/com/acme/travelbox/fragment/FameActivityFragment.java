/*
 * Shows a paged list of a user's activities in a pull-to-refresh RecyclerView. onCreate registers
 * with EventBus and takes the user id from the "famebean" argument. Building the view queues the
 * first page request as a background job. Results arrive as GetUserActivityListResultEvevnt on the
 * main thread, where the page replaces or extends the adapter contents and pageIndex moves
 * forward. Pulling down resets to page 0, and pulling up requests the current pageIndex. onDestroy
 * cancels queued jobs by tag and unregisters, and page analytics are reported only while the
 * fragment is the selected tab.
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
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.UserActivityBean;
import com.acme.travelbox.bean.request.GetUserActivityListRequest;
import com.acme.travelbox.controller.UserActivityAdapter;
import com.acme.travelbox.event.GetUserActivityListResultEvevnt;
import com.acme.travelbox.job.GeUserActivityListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 达人活动相关
 */
public class FameActivityFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2 {


    /**
     * Set by the selection callbacks, so onResume and onPause report the page only when this tab
     * is showing.
     */
    private boolean isSelected = false;
    private PullToRefreshRecyclerView mlistView;
    private UserActivityAdapter mAdapter;
    private FameBean mFameBean;
    /**
     * pageCount is 10 items per request; pageIndex is the next page to request, starting at 0 and
     * advanced after every successful result.
     */
    private int pageCount = 10, pageIndex;
    private String mFameUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // If the bean is absent, mFameUserId stays null and requests are sent with a null user id.
        mFameBean = (FameBean) getArguments().getSerializable("famebean");
        if (mFameBean != null) {
            mFameUserId = mFameBean.getFameUserId();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mlistView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_chat_live, container, false);
        //超过10条需要加载更多
        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new UserActivityAdapter(getActivity());
        mlistView.getRefreshableView().setAdapter(mAdapter);
        mlistView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mlistView.setOnRefreshListener(this);
        // Runs each time the content view is created, and requests whatever pageIndex currently
        // holds.
        getUserActivityList();
        return mlistView;
    }

    //获取活动列表结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserActivityListResultEvevnt(GetUserActivityListResultEvevnt result) {
        // Stops the refresh spinner on both success and failure.
        mlistView.onRefreshComplete();
        // Success needs both a job state of 0 and a response status of "0".
        if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
            List<UserActivityBean> actiBeanList = result.getResponse().getUserActivityList();
            boolean nomoreData = false;
            //如果返回的list长度小于pagecount,说明后面已经没有数据
            if (actiBeanList == null || (pageIndex == 0 && actiBeanList.size() < pageCount))
                nomoreData = true;
            if (nomoreData) {
                mlistView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                //超过10条需要加载更多
                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            //如果pageIndex不等于0,就说明是加载更多,数据应该新增
            if (pageIndex == 0) {
                // Page 0 clears the adapter before adding, so a pull-down replaces the list
                // instead of appending.
                mAdapter.clear();
            } else {
                //如果没有更多数据的情况下上拉加载
                if (mAdapter.getItemCount() > 0 && actiBeanList != null && actiBeanList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            // Advances even when the page is empty, so the next pull-up asks for the page after
            // it.
            pageIndex++;
            // Data hides the loading state; with no data and an empty adapter, the empty view is
            // shown instead.
            if (actiBeanList != null && actiBeanList.size() > 0) {
                mAdapter.addAll(actiBeanList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getItemCount() == 0) {
                //显示没有活动
                setEmpty();
            }
        } else {
            // Uses the server message when a response exists, otherwise the event's own message.
            ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
            //如果第一次拉数据失败,提供重试
            if (mAdapter.getItemCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUserActivityList();
                    }
                });
            }
        }
    }

    /**
     * 获取活动列表
     */
    private void getUserActivityList() {
        GetUserActivityListRequest request = new GetUserActivityListRequest();
        request.setPageCount(pageCount);
        request.setPageIndex(pageIndex);
        request.setUserId(mFameUserId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GeUserActivityListJob(request));

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected)
            AnalyticalProxy.onPageEnd("达人主页活动列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected)
            AnalyticalProxy.onPageStart("达人主页活动列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued or running job carrying this tag before unregistering, while this
        // instance can still receive the event.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_activity_list_job_tag");
        EventBus.getDefault().unregister(this);
    }

    //从上面下拉刷新，第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes the result handler clear the adapter before adding the new first
        // page.
        pageIndex = 0;
        getUserActivityList();
    }

    //加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Does not change pageIndex; it relies on the increment made after the previous successful
        // result.
        getUserActivityList();
    }

    @Override
    public void onFragmentFirstSelected() {
        // The first selection starts page tracking but, unlike onFragmentSelected, logs no event.
        isSelected = true;
        AnalyticalProxy.onPageStart("达人主页活动列表");
    }

    @Override
    public void onFragmentSelected() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "darenhuodong");
        isSelected = true;
        AnalyticalProxy.onPageStart("达人主页活动列表");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("达人主页活动列表");
    }
}
