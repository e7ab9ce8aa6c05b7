/*
 * Shows a paged list of Q&A entries for the user from the "famebean" argument inside a
 * SmartRefreshLayout. Pulling down reloads from page 0, and the load-more footer requests the next
 * page. Requests run as background jobs, and results arrive as GetFameQAListResultEvent on the
 * main thread; each successful response advances mPageIndex, even an empty one. The first page is
 * requested when the content view is created. CommentRefEvent toggles pull-down refresh, and
 * NewFameCommentEvent triggers a full reload. The fragment stays registered on EventBus from
 * onCreate until onDestroy.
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

public class FameQAFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private PullToRefreshRecyclerView fameQAList;
    private RecyclerView commentRecycler;
    private FameQAAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private FameBean mFameBean;
    private String mFameUserId;
    private int mPageIndex = 0;
    /**
     * Set when a successful response leaves the adapter empty and the empty view is shown;
     * onNewCommentEvent uses it to hide that view once.
     */
    private boolean isEmty;
    /**
     * Starts true and is never changed in this class, so onPause and onResume always report the
     * page analytics.
     */
    private boolean isSelected = true;
    private AddFameQADialogController controller;
    /**
     * Page size sent with each request; a first page shorter than this counts as the end of the
     * data.
     */
    private final int mPageCount = 15;

    public FameQAFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFameBean = (FameBean) getArguments().getSerializable("famebean");
        if (null != mFameBean) {
            mFameUserId = mFameBean.getFameUserId();
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fame_qa, container, false);
        refreshLayout = v.findViewById(R.id.refreshlayout);
        commentRecycler = v.findViewById(R.id.comment_list);
        // mFameBean is dereferenced directly here, so the "famebean" argument is required.
        mAdapter = new FameQAAdapter(getActivity(), mFameBean.getFameUserId());
        commentRecycler.setLayoutManager(new LinearLayoutManager(container.getContext()));
        commentRecycler.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        refreshLayout.setEnableLoadMore(true);
        // With auto-load off, the next page is requested only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh starts disabled while FameFragment.isOpen is true; isRef can switch it
        // later.
        if (FameFragment.isOpen == true) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);
        }
        // The first load starts as soon as the view exists, with mPageIndex at 0.
        getFameQADetails();
        return v;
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
        // Both indicators are finished because either a refresh or a load-more may have started
        // the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            List<FameQABean> fameQAContentList = event.getResponse().getFameQAList();
            //没有更多数据，主动关掉FooterView
            boolean bDataEnd = (fameQAContentList == null
                    || (mPageIndex == 0 && fameQAContentList.size() < mPageCount));
            refreshLayout.setEnableLoadMore(!bDataEnd);
            if (fameQAContentList == null) {
                fameQAContentList = new ArrayList<>();
            }
            // Page 0 clears the adapter before adding, so a refresh replaces the list.
            if (mPageIndex == 0) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                if (mAdapter.getItemCount() > 0 && fameQAContentList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            // Advanced on every successful response: an empty page requested at index 2 still
            // moves the index to 3.
            mPageIndex++;
            if (fameQAContentList.size() > 0) {
                mAdapter.addAll(fameQAContentList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getItemCount() == 0) {
                setLoading(false);
                setEmpty();
                isEmty = true;
            }
        } else {
            setDefaultErrorMessage();
            // Uses the event's message when there is no response, otherwise the server's msg.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewFameCommentEvent event) {
        // A non-null new comment hides the empty view if it was shown, clears the list and reloads
        // from page 0.
        if (event.getComment() != null) {
            if (isEmty) {
                isEmty = false;
                setEmpty(false);
            }
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            mPageIndex = 0;
            getFameQADetails();
        }
    }

    /**
     * The result of this request arrives later as GetFameQAListResultEvent.
     */
    private void getFameQADetails() {
        GetFameQAListRequest request = new GetFameQAListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setUserId(mFameUserId);
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .addJobInBackground(new GetFameQAListJob(request));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("达人主页留言页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("达人主页留言页");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued list jobs and delete-comment jobs by tag, then unregisters from EventBus
        // and calls the adapter's destory.
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .cancelJobsInBackground(
                        null,
                        TagConstraint.ANY,
                        "get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance()
                .getJobManager()
                .cancelJobsInBackground(
                        null,
                        TagConstraint.ANY,
                        "delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);
        mAdapter.destory();
    }

    @Override
    protected void onRetry() {
        getFameQADetails();
        setLoading(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 0 makes the result replace the list.
        mPageIndex = 0;
        getFameQADetails();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getFameQADetails();
    }

    /**
     * The PullToRefresh callbacks follow the same rules as onRefresh and onLoadMore.
     */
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
        // Passes the bean's fame id to the dialog controller before showing it.
        controller.setFameId(mFameBean.getFameId());
        controller.show();
    }
}
