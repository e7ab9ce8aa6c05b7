/*
 * Shows one user's activities as a paged list that loads more when pulled from the bottom.
 * onCreate registers on the default EventBus and reads the user id, and createContentView builds
 * the list and sends the first request. The background job's result comes back as an event, which
 * is handled on the main thread. The pageIndex field is the shared cursor: each request sends its
 * current value, and each successful response moves it forward one page. Page-timing analytics run
 * only while the pager callbacks mark this fragment as selected.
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

import java.util.Collections;
import java.util.List;

public class UserHomepageActivityFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2{


    private UserActivityAdapter mAdapter;
    /**
     * Zero-based page to request next. Pull-down resets it to 0, and it is incremented after every
     * successful response, even an empty one.
     */
    private int pageIndex;
    private PullToRefreshRecyclerView mlistView;
    private String mUserId;
    /**
     * Set by the pager selection callbacks so that onResume and onPause only record page timing
     * while this tab is the visible one.
     */
    private boolean isSelected = false;
    /**
     * Page size sent with each request; a first page shorter than this means there is nothing more
     * to load.
     */
    private int pageCount=10;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before createContentView sends the first request, so its result
        // event can be delivered here; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mUserId = getArguments().getString("userid");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mlistView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_chat_live,container,false);
        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new UserActivityAdapter(getActivity());
        mlistView.getRefreshableView().setAdapter(mAdapter);
        mlistView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mlistView.setOnRefreshListener(this);
        getUserActivityList();
        return mlistView;
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserActivityListResultEvevnt(GetUserActivityListResultEvevnt result){
        mlistView.onRefreshComplete();
        // Success needs both job state 0 and response status "0"; anything else falls to the error
        // branch.
        if (result.getState()==0&&result.getResponse().getStatus().equals("0")){

            List<UserActivityBean> actiBeanList = result.getResponse().getUserActivityList();
            // Example with pageCount 10: if the first page (pageIndex 0) returns 7 items, pulling
            // is disabled. If a later page returns 7 items, pulling stays on; on later pages only
            // a null list disables it.
            boolean noMoreData = (actiBeanList == null || (pageIndex == 0 && actiBeanList.size() < pageCount));

            if(noMoreData){
                mlistView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            if (actiBeanList == null) {
                actiBeanList = Collections.emptyList();
            }

            // A first-page response replaces the list, so a refresh does not duplicate earlier
            // items.
            if(pageIndex == 0){
                mAdapter.clear();

            }else {
                // The no-more-data toast shows only when a later page comes back empty while items
                // are already listed.
                if(mAdapter.getItemCount() > 0){
                    if(actiBeanList.size() == 0){
                        ToastUtil.showToast(getActivity(),R.string.nomore_data);
                    }
                }
            }

            // Incremented before the items are added, so the next pull asks for the following
            // page; for example, after pages 0 and 1 load, pageIndex is 2.
            pageIndex ++;

            if(actiBeanList.size()>0){
                mAdapter.addAll(actiBeanList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            }else {
                // With no new items and nothing already listed, the empty state replaces the
                // loading view.
                if (mAdapter.getItemCount()==0){
                    setEmpty();
                }
            }

        }else {
            // The message comes from the event itself when no response object came back, otherwise
            // from the server response.
            ToastUtil.showToast(result.getResponse() == null?result.getMessage():result.getResponse().getMsg());
            // The retry view appears only when the list is empty; with items on screen, a failure
            // leaves them in place. Retry resends the current pageIndex, which a failure does not
            // change.
            if (mAdapter.getItemCount()==0){
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUserActivityList();
                    }
                });
            }
        }
    }
    private void getUserActivityList() {
        GetUserActivityListRequest getUserActivityListRequest = new GetUserActivityListRequest();
        getUserActivityListRequest.setPageCount(pageCount);
        getUserActivityListRequest.setPageIndex(pageIndex);
        getUserActivityListRequest.setUserId(mUserId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GeUserActivityListJob(getUserActivityListRequest));
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("普通用户主页活动列表");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("普通用户主页活动列表");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued jobs carrying this tag are cancelled, and then the bus is unregistered so later
        // results are not delivered to a destroyed fragment.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_activity_list_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from the first page, and the response handler then clears the adapter
        // before adding items.
        pageIndex = 0;
        getUserActivityList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getUserActivityList();
    }

    @Override
    public void onFragmentFirstSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页活动列表");
    }

    @Override
    public void onFragmentSelected() {
        // Later selections also log an analytics event before page timing starts; the first
        // selection only starts timing.
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "AgentHomePage");
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页活动列表");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("普通用户主页活动列表");
    }


}
