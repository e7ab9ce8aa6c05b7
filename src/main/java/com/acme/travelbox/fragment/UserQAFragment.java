/*
 * Shows the messages left on a user's homepage as a paged list inside a SmartRefreshLayout.
 * Pulling down reloads from the first page, and loading more at the bottom fetches the next one.
 * getFameQADetails queues a background job with the current page index, and
 * onGetFameQAListResultEventResult receives the result through EventBus, replaces or extends the
 * adapter's data and advances the index. The first page is requested as soon as the view is built,
 * so the registration in onCreate must already have happened. A new-message event triggers a full
 * reload, and CommentRefEvent turns pull-down refresh on or off.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.bean.request.GetFameQAListRequest;
import com.acme.travelbox.controller.AddFameQADialogController;
import com.acme.travelbox.controller.FameQAAdapter;
import com.acme.travelbox.dao.FameQADao;
import com.acme.travelbox.event.CommentRefEvent;
import com.acme.travelbox.event.GetFameQAListResultEvent;
import com.acme.travelbox.event.NewFameCommentEvent;
import com.acme.travelbox.job.GetFameQAListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.refresh.MyRefreshFooter;
import com.acme.travelbox.widget.refresh.MyRefreshHeader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人主页——留言板块
 */
public class UserQAFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private String mFameUserId;
    private FameBean mFameBean;
    /**
     * Zero-based next page. It starts at 0, rises by one per successful response, and is reset by
     * refresh and by a new message.
     */
    private int mPageIndex;
    /**
     * Starts true and no method here sets it false, so onResume and onPause report the page
     * whenever they run.
     */
    private boolean isSelected = true;
    private FameQAAdapter mAdapter;
    /**
     * Set when the list showed its empty view, so a new message can hide that view before
     * reloading.
     */
    private boolean isEmty;
    private RecyclerView commentRecycler;
    private PullToRefreshRecyclerView fameQAList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFameUserId = getArguments().getString("userid");
    }

    private AddFameQADialogController controller;
    /**
     * Page size; a first page shorter than this turns load-more off.
     */
    private final int mPageCount = 15;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fame_qa, container, false);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshlayout);
        commentRecycler = (RecyclerView) root.findViewById(R.id.comment_list);
        mAdapter = new FameQAAdapter(getActivity(), mFameUserId);
        commentRecycler.setLayoutManager(new LinearLayoutManager(container.getContext()));
        commentRecycler.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        refreshLayout.setEnableLoadMore(true); //支持加载更多
        // Loading more then needs the user's pull-up gesture instead of starting when the list
        // reaches its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Pull-down refresh starts disabled when UserHomepageFragment.isOpen is set;
        // CommentRefEvent can change that later through isRef.
        if (UserHomepageFragment.isOpen) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);
        }

        // Starts the first load at page 0 while the view is built, not on tab selection.
        getFameQADetails();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void isRef(CommentRefEvent event) {
        if (event.isCanRef) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameQAListResultEventResult(GetFameQAListResultEvent event) {
        // Both animations are ended on every result, because the request may have come from either
        // gesture or from a reload.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        boolean isNoMoreData;
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            FameQADao response = event.getResponse();
            List<FameQABean> fameQAContentList = response.getFameQAList();
            // For example, 9 messages on page 0 with a page size of 15 hide load-more. A full page
            // of 15 leaves it on, and for later pages only a null list turns it off.
            isNoMoreData = fameQAContentList == null || (mPageIndex == 0 && fameQAContentList.size() < mPageCount);
            refreshLayout.setEnableLoadMore(!isNoMoreData);
            // a missing list is handled like an empty page
            if (fameQAContentList == null) {
                fameQAContentList = new ArrayList<>();
            }
            // Page 0 replaces the contents. A later empty page only tells the user there is no
            // more data while items are listed.
            if (mPageIndex == 0) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                if (mAdapter.getItemCount() > 0 && fameQAContentList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            mPageIndex++;
            if (fameQAContentList.size() > 0) {
                mAdapter.addAll(fameQAContentList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                // The empty view appears only if nothing is listed, and isEmty records that for
                // onNewCommentEvent.
                if (mAdapter.getItemCount() == 0) {
                    setLoading(false);
                    setEmpty();
                    isEmty = true;
                }

            }
        } else {
            // Any failure switches to the default error view, even with items loaded. The toast
            // uses the event message when no response arrived and the server message otherwise.
            setDefaultErrorMessage();
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    /**
     * 留言成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewFameCommentEvent event) {
        if (event.getComment() != null) {
            if (isEmty) {
                isEmty = false;
                setEmpty(false);
            }

            // Clears the list and restarts at page 0, so the new message shows up in a freshly
            // loaded first page.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            mPageIndex = 0;
            getFameQADetails();
        }
    }

    /**
     * 留言
     */
    private void getFameQADetails() {
        GetFameQAListRequest request = new GetFameQAListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setUserId(mFameUserId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetFameQAListJob(request));
    }



    @Override
    public void onPause() {
        super.onPause();
        if (isSelected)
            AnalyticalProxy.onPageEnd("达人主页留言页");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected)
            AnalyticalProxy.onPageStart("达人主页留言页");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels jobs still queued under the list tag and the delete tag, then unregisters and
        // releases the adapter.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);
        mAdapter.destory();
    }

    @Override
    protected void onRetry() {
        // Retry reloads at the current page index and shows the loading view until a result
        // arrives.
        getFameQADetails();
        setLoading(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Both refresh callbacks, this one and onPullDownToRefresh, reset to page 0, so the result
        // replaces the list instead of appending to it.
        mPageIndex = 0;
        getFameQADetails();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Requests the page at the current index, which the last successful result already
        // advanced.
        getFameQADetails();
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 0;
        getFameQADetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getFameQADetails();
    }

    @Override
    public void onClick(View v) {
        controller.setFameId(mFameBean.getFameId());
        controller.show();
    }
}
