/*
 * Lists statistics for one activity in a pull-to-refresh RecyclerView, fetched 20 rows per page.
 * onCreate registers on the EventBus and reads the activity id. createContentView sets up the list
 * with pulling turned off and requests page 0. The main-thread result handler appends rows,
 * advances the page and turns pulling back on according to how full the page was. Pulling down
 * restarts from page 0, pulling up asks for the next page, and the bus registration ends in
 * onDestroy.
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
import com.acme.travelbox.bean.ActivityStatisticBean;
import com.acme.travelbox.bean.request.GetActivityStatisticRequest;
import com.acme.travelbox.controller.ActivityStatisticAdapter;
import com.acme.travelbox.dao.ActivityStatisticDao;
import com.acme.travelbox.event.GetActivityStatisticResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ActivityStatisticFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView mRecyclerView;
    private ActivityStatisticAdapter mActivityStatisticAdapter;
    private String mActivityID;
    /**
     * Next zero-based page to request; pull-down resets it to 0, and every successful response
     * increments it.
     */
    private int page;
    private final int Limit = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityStatisticAdapter = new ActivityStatisticAdapter(getActivity());
        // Expects arguments holding an "activityId" string, so getArguments() must not be null
        // here.
        mActivityID = getArguments().getString("activityId");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_activity_statistic, container, false);
        mRecyclerView.getRefreshableView().setAdapter(mActivityStatisticAdapter);
        // Pulling stays off until the first response decides which directions apply.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnRefreshListener(this);
        loadData();
        return mRecyclerView;
    }

    private void loadData() {
        GetActivityStatisticRequest request = new GetActivityStatisticRequest();
        request.setActivityID(mActivityID);
        request.setPageCount(Limit);
        request.setPageIndex(page);
        BaseRequestJob<GetActivityStatisticRequest, GetActivityStatisticResultEvent> job = new BaseRequestJob<>(request,
                new GetActivityStatisticResultEvent(),GetActivityStatisticRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityStatisticResult(GetActivityStatisticResultEvent event) {
        mRecyclerView.onRefreshComplete();
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            ActivityStatisticDao dao = event.getResponse();
            List<ActivityStatisticBean> datas = dao.getActivityStatisticBeen();
            // A short or missing page leaves only pull-down refresh; a full page of 20 turns on
            // both directions, so more can be loaded from the end.
            mRecyclerView.setMode( (datas == null || datas.size()<Limit )? PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH);
            // Page 0 means a fresh load or a pull-down refresh, so the old rows are dropped before
            // the new ones are added.
            if(page==0) {
                mActivityStatisticAdapter.clear();
            }else if(mActivityStatisticAdapter.getItemCount()>0 && (datas == null || datas.size()==0)){
                ToastUtil.showToast(getActivity(),R.string.nomore_data);
            }
            // The page counter advances even when the page came back empty.
            page++;
            // Example: the first load returns 20 rows, so the mode becomes BOTH and page becomes
            // 1; a pull-up then returns 5 rows, which are appended, the mode becomes
            // PULL_FROM_START and page becomes 2.
            if(datas != null && datas.size()>0) {
                mActivityStatisticAdapter.addAll(datas);
                mActivityStatisticAdapter.notifyDataSetChanged();
                setLoading(false);
            }else if(mActivityStatisticAdapter.getItemCount()==0){
                setEmpty();
            }
        } else {
            // On failure existing rows stay; only an empty list shows the error view, whose retry
            // re-sends the current page.
            if(mActivityStatisticAdapter.getItemCount()==0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page=0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
