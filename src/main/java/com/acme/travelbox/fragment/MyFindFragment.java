/*
 * Shows the user's finds in a paged pull-to-refresh list of 10 items per page, with a back button
 * and a button that opens EditNewFindActivity. loadFindList queues a GetMyFindListJob for the
 * current page index. The result arrives as an EventBus event on the main thread, where page 0
 * replaces the adapter's rows and later pages are appended. A pull-down or an AddMyFindSuccEvent
 * resets to page 0 and reloads, while pull-up requests the next page. Pending list jobs are
 * cancelled by tag on destroy.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.EditNewFindActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.MyFindBean;
import com.acme.travelbox.bean.request.GetMyFindListRequest;
import com.acme.travelbox.controller.MyFindAdapter;
import com.acme.travelbox.event.AddMyFindSuccEvent;
import com.acme.travelbox.event.GetMyFindListResultEvevnt;
import com.acme.travelbox.job.GetMyFindListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 我的发现列表 fragment
 */

public class MyFindFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>,View.OnClickListener{

    /**
     * Page size sent with every list request.
     */
    public static final int PAGE_COUNT = 10;
    private PullToRefreshRecyclerView mfindList;
    private ImageView addFindBtn;
    private ImageView backBtn;
    /**
     * Zero-based index of the next page; 0 makes the result handler replace all rows.
     */
    private int  mPageIndex = 0;
    private MyFindAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so both the list result and the add-success event arrive;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_my_find, container, false);
        mfindList = (PullToRefreshRecyclerView) content.findViewById(R.id.my_find_list);
        // Both pull directions stay enabled for the life of the view; the handler never changes
        // the mode and reports an exhausted list with a toast instead.
        mfindList.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyFindAdapter(getActivity());
        mfindList.setOnRefreshListener(this);
        mfindList.getRefreshableView().setAdapter(mAdapter);
        mfindList.getRefreshableView().setLayoutManager(new LinearLayoutManager(container.getContext()));
        // The first page is requested while the view is being built, so the adapter and listener
        // above must already be in place before any result can arrive.
        loadFindList();
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title bar views are looked up from the root view returned by createContentView.
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        addFindBtn = (ImageView) getView().findViewById(R.id.right_btn);
        backBtn.setOnClickListener(this);
        addFindBtn.setOnClickListener(this);
    }

    public void loadFindList(){
        GetMyFindListRequest req = new GetMyFindListRequest();
        req.setPageCount(PAGE_COUNT);
        req.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMyFindListJob(req));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMyFindListResult(GetMyFindListResultEvevnt result){
        mfindList.onRefreshComplete();
        if(result.getState()==0 && result.getResponse().getStatus().equals("0")){
            List<MyFindBean> data = result.getResponse().getMyFindList();
            // On a later page, an empty result while rows are already shown means the list is
            // exhausted, so the user is told there is no more data.
            if(mPageIndex==0){
                mAdapter.clear();
            }else{
                if(mAdapter.getItemCount()>0&&data.size()==0){
                    ToastUtil.showToast(getActivity(),R.string.nomore_data);
                }
            }
            // Advanced on every successful response, including an empty one.
            mPageIndex++;
            if(data.size()>0){
                mAdapter.addAll(data);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            }else{
                // The empty state appears only when no rows exist at all; an empty later page
                // keeps the current rows.
                if(mAdapter.getItemCount()==0){
                    setEmpty();
                }
            }
        }else{

            // Every failure is toasted, using the server message or the event message when no
            // response arrived; the full error view with retry appears only when the list is
            // empty.
            ToastUtil.showToast(result.getResponse() == null? result.getMessage() : result.getResponse().getMsg());
            if(mAdapter.getItemCount()==0){
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFindList();
                    }
                });
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 0; pull-up keeps the index, which already points at the next
        // page.
        mPageIndex = 0;
        loadFindList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadFindList();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("我的发现列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("我的发现列表页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending list jobs by tag; this only matches if the string equals the tag the job
        // is created with.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_my_find_list_job_tag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddMyFindSuccEvent(AddMyFindSuccEvent evt){
        // A successful add resets paging, so the reload replaces the whole list starting from page
        // 0.
        mPageIndex = 0;
        loadFindList();
    }

    @Override
    public void onClick(View view) {
        // Back closes the host activity; the right button logs analytics event "168" and opens the
        // editor for a new find.
        if(view.getId() == R.id.back_img){
            getActivity().finish();

        }else if(view.getId() == R.id.right_btn){
            AnalyticalProxy.onEvent(view.getContext(),"168");
            Intent intent = new Intent(getContext(), EditNewFindActivity.class);
            startActivity(intent);

        }
    }
}
