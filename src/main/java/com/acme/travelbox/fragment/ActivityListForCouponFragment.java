/*
 * Shows a paged list of the activities tied to one coupon, loaded 20 at a time. onCreate registers
 * on the EventBus and reads the coupon id from the arguments. createContentView builds the
 * pull-to-refresh list and sends the first request, and each pull-up from the end sends the next
 * page as a background job. The matching result event arrives on the main thread, where its rows
 * are appended and the page counter is advanced. onDestroy ends the bus registration and cancels
 * queued jobs by tag.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.bean.request.GetCouponActivityRequest;
import com.acme.travelbox.bean.request.GetCouponByOrderRequest;
import com.acme.travelbox.controller.FindFineLineListAdapter;
import com.acme.travelbox.dao.CouponActivityDao;
import com.acme.travelbox.event.GetCouponActivityResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ActivityListForCouponFragment extends LoadingFragment {
    private FindFineLineListAdapter mCouponActivityAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private String mCouponId;
    /**
     * Zero-based page sent with each request; it starts at 0 and advances only after a full page
     * arrives.
     */
    private int mPageIndex;
    /**
     * Page size; a result shorter than this is taken as the last page.
     */
    private final int mPageCount = 20;
    
    /**
     * Stores the coupon id under "coupon", the key onCreate reads back, so onCreate expects these
     * arguments to be present.
     */
    public static ActivityListForCouponFragment createInstance(String couponId){
        ActivityListForCouponFragment fragment = new ActivityListForCouponFragment();
        Bundle args = new Bundle();
        args.putString("coupon",couponId);
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mCouponId = getArguments().getString("coupon");
        mCouponActivityAdapter = new FindFineLineListAdapter(getActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshListView = (PullToRefreshListView)inflater.inflate(R.layout.fragment_activity_list_for_coupon,container,false);
        // Only loading from the end is offered; the pull-down callback below is left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setAdapter(mCouponActivityAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getActivityList();
            }
        });
        mCouponActivityAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindFineLineBean bean = (FindFineLineBean)mCouponActivityAdapter.getItem(position);
                // Opens the detail screen for the tapped item, passing its id together with this
                // fragment's coupon id.
                ActivityListForCouponFragment.this.startActivity(ActivityDetailActivity.buildParams(getActivity(),null,false,bean.getId(),mCouponId,1));
            }
        });
        // The first page is requested as soon as the view is built, while mPageIndex is still 0.
        getActivityList();
        return mPullToRefreshListView;
    }
    
    private void getActivityList(){
        GetCouponActivityRequest request = new GetCouponActivityRequest();
        request.setCouponId(mCouponId);
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        // The job is tagged with GetCouponByOrderRequest's simple name, and onDestroy cancels by
        // that same string, so the two must stay in step.
        BaseRequestJob<GetCouponActivityRequest,GetCouponActivityResultEvent> job = new BaseRequestJob<>(request,new GetCouponActivityResultEvent(),GetCouponByOrderRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }
    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCouponActivityResultEvent(GetCouponActivityResultEvent event){
        // Ends the pull indicator first, so it stops on success and on failure alike.
        mPullToRefreshListView.onRefreshComplete();
        if(CommonResponseProcessUtil.process(getActivity(),event)){
            CouponActivityDao dao = event.getResponse();
            List<FindFineLineBean> resultList = dao.getActivityList();
            boolean noMore = false;
            // Example: a page of 20 keeps loading enabled and moves mPageIndex from 0 to 1; a page
            // of 7, or a null list, turns pulling off and leaves the index where it is.
            if((resultList==null)||(resultList.size()<mPageCount)){
                noMore = true;
            }
            if(noMore){                
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED );            
            }else{
                mPageIndex++;
            }
            
            mCouponActivityAdapter.onLoadMore(resultList);
            // If the adapter still has zero rows after appending, the empty state is shown;
            // otherwise the loading overlay is cleared if it is showing.
            if(mCouponActivityAdapter.getCount() == 0){
                setEmpty();
            }else if(isLoading()){
                setLoading(false);
            }
        }else if(mCouponActivityAdapter.getCount() == 0){
            setDefaultErrorMessage(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    getActivityList();
                }
            });
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued requests tagged as in getActivityList, so none of them runs after the
        // fragment is gone.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,GetCouponByOrderRequest.class.getSimpleName() );
    }
}
