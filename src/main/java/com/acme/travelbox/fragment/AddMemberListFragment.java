/*
 * Shows a paged list of link-man entries that the user can check, leaving out the members already
 * on the order. The entries are loaded page by page through a background job, and new pages are
 * added when the user pulls from the end of the list. onCreate registers this fragment on the
 * EventBus and reads "maxCount" and "orderMembers" from the arguments, so the fragment must be
 * created with arguments. createContentView requests the first page, and each
 * GetLinkManResultEvent is handled on the main thread: it advances mPageIndex, drops filtered
 * members and appends the rest to the adapter.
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
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.GetLinkManRequest;
import com.acme.travelbox.controller.LinkManAdapter;
import com.acme.travelbox.event.GetLinkManResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AddMemberListFragment extends LoadingFragment {

    /**
     * Page size sent with every request; a reply whose size differs from this is taken as the last
     * page.
     */
    private final int mPageLimit  = 20;
    protected PullToRefreshListView mQuickAqqList;
    private LinkManAdapter mAdapter;
    /**
     * Starts at 0 and rises only after a successful reply, so a retry after a failure asks for the
     * same page again.
     */
    private int mPageIndex;
    /**
     * Members already on the order; each page is cleaned of them with removeAll, which matches by
     * OrderMemberInfo equality.
     */
    private ArrayList<OrderMemberInfo> mFilterList;
    private int mMaxCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mMaxCount = getArguments().getInt("maxCount");
        mFilterList = getArguments().getParcelableArrayList("orderMembers");
        mAdapter = new LinkManAdapter(mMaxCount);
        // Passes on any listener stored earlier by setOnCheckChangedListener, because the adapter
        // did not exist when that listener was set.
        mAdapter.setOnCheckChangedListener(onCheckChangedListener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_member_list, container, false);
        mQuickAqqList = (PullToRefreshListView) view.findViewById(R.id.quick_add_list);
        mQuickAqqList.setAdapter(mAdapter);
        // Every pull asks for the page at mPageIndex and never resets it, so the list is only ever
        // appended to.
        mQuickAqqList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getLinkMans();
            }
        });
        bindAdapter(mAdapter);
        // The first page is requested as soon as the view is built.
        getLinkMans();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void getLinkMans(){
        GetLinkManRequest request = new GetLinkManRequest();
        request.setPageIndex(mPageIndex);
        request.setPageCount(mPageLimit);
        // The job runs in the background, and its result reaches onGetMemBerInfoResult as a
        // GetLinkManResultEvent.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new BaseRequestJob(request, new GetLinkManResultEvent(), "get_link_mans_job_tag"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMemBerInfoResult(GetLinkManResultEvent event) {
        // Ends the refresh indicator for both success and failure.
        mQuickAqqList.onRefreshComplete();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            boolean isEnd;
            // Example: with a limit of 20, a reply of 20 keeps PULL_FROM_END on, and a reply of 13
            // sets the mode to DISABLED; a last page of exactly 20 costs one more request that
            // returns fewer entries.
            if (event.getResponse().getOrderMemberInfos().size() != mPageLimit) {
                isEnd = true;
            } else {
                isEnd = false;
            }
            mQuickAqqList
                    .setMode(isEnd ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
            mPageIndex = mPageIndex + 1;
            // The filter runs after the size check, so a full page still counts as full even when
            // all of its entries were already on the order.
            event.getResponse().getOrderMemberInfos().removeAll(mFilterList);
            mAdapter.addAll(event.getResponse().getOrderMemberInfos());
            mAdapter.notifyDataSetChanged();
            // The empty view is shown only when nothing at all remains after filtering.
            if (mAdapter.getCount() == 0) {
                setEmpty();
            } else if (isLoading()) {
                setLoading(false);
            }
        } else {
            // Falls back to the event's own message when there is no response body.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() :
                    event.getResponse().getMsg());
            // The error view with a retry is shown only while the list is empty; the retry asks
            // for the same mPageIndex.
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLinkMans();
                    }
                });
            }
        }
    }

    private LinkManAdapter.OnCheckChangedListener onCheckChangedListener;

    public List<OrderMemberInfo> getCheckedItems(){
        return mAdapter.getCheckedItems();
    }

    /**
     * Before onCreate only the field is set; onCreate then hands it to the new adapter.
     */
    public void setOnCheckChangedListener(LinkManAdapter.OnCheckChangedListener listener){
         this.onCheckChangedListener  = listener;
        if(null !=mAdapter){
            mAdapter.setOnCheckChangedListener(listener);
        }
    }
}
