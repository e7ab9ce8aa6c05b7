/*
 * Shows a club's comments in a list that pages by pulling up, fetching 15 comments per request
 * through a background job and handling the results as EventBus events on the main thread. The
 * fragment is registered for events from onCreate to onDestroy. The first load starts when the
 * page is first selected, not when its view is built. Each job is tagged with this fragment
 * instance, and the result handler ignores events carrying any other tag. mPageIndex is read by
 * the request builder and advanced only by the result handler. Comments added elsewhere arrive as
 * a separate event and are inserted at the top.
 */
package com.acme.travelbox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CommentBean;
import com.acme.travelbox.bean.request.GetAgentCommentRequest;
import com.acme.travelbox.controller.ClubCommentAdapter;
import com.acme.travelbox.dao.CommentDao;
import com.acme.travelbox.event.NewClubCommentEvent;
import com.acme.travelbox.event.getAgentCommentEvent;
import com.acme.travelbox.job.AgentCommentJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 俱乐部详情评论
 */
public class ClubCommentListFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


    /**
     * Page size sent with every request and also the full-page threshold in the result handler, so
     * changing it changes both.
     */
    private final int mPageCount = 15;

    /**
     * Zero-based index of the next page to request; starts at 0.
     */
    private int mPageIndex;

    /**
     * Read from the "clubId" argument and sent as the seller id of each request.
     */
    private String mClubId;

    private PullToRefreshRecyclerView mRefreshRecyclerView;

    private ClubCommentAdapter mAdapter;

    /**
     * True while this page is the selected one; onResume and onPause report page analytics only
     * then.
     */
    private boolean isSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mAdapter = new ClubCommentAdapter();
        // getArguments() must hold a "clubId" entry before this fragment is created.
        mClubId = getArguments().getString("clubId");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_comment_list, container, false);
        mRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recyclerView);
        mRefreshRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(container.getContext()));
        mRefreshRecyclerView.setOnRefreshListener(this);
        // Only pull-up from the end is enabled, and that gesture is what drives paging through
        // onPullUpToRefresh.
        mRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getComment(){
        GetAgentCommentRequest request = new GetAgentCommentRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setSellerid(mClubId);
        AgentCommentJob agentCommentJob = new AgentCommentJob(request);
        // The tag is this fragment instance, which onGetCommentResultEvent compares by reference
        // to pick out its own results.
        agentCommentJob.setTag(this);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(agentCommentJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCommentResultEvent(getAgentCommentEvent event) {
        // Reference comparison, so a result requested by another instance of this fragment is
        // dropped.
        if (event.getTag() == this) {
            // The refresh indicator is stopped on success and on failure alike.
            mRefreshRecyclerView.onRefreshComplete();
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                CommentDao commment = event.getResponse();
                // Any page can end paging by being short: with 12 of 15 items, hasMoreData is
                // false. Paging also ends when the list is null.
                boolean hasMoreData = !(commment.getCommentlist() == null || commment.getCommentlist().size() < mPageCount);
                if (!hasMoreData) {
                    // 没有更多数据时禁止上拉加载
                    mRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // No toast for the first page: page 0 returning 3 items disables paging silently,
                // while page 2 returning 0 items shows the no-more-data toast.
                if (!hasMoreData && mPageIndex != 0) {
                    ToastUtil.showToast(getString(R.string.nomore_data));
                }
                if (commment.getCommentlist() != null) {
                    // The index advances only on a full page of 15. After a partial page, pull-up
                    // paging is disabled.
                    if (commment.getCommentlist().size() == mPageCount) {
                        mPageIndex++;
                    }
                    mAdapter.addAll(commment.getCommentlist());
                }
                // Runs even when the list was null, in which case the adapter contents are
                // unchanged.
                mAdapter.notifyDataSetChanged();
                // Both branches clear the loading state: with no items it is cleared
                // unconditionally, otherwise only if it is still on.
                if (mAdapter.getItemCount() == 0) {
                    setLoading(false);
                } else if (isLoading()) {
                    setLoading(false);
                }

            } else {
                // With nothing listed yet the page switches to the error view. The toast uses the
                // server message when a response exists and the event message otherwise.
                if (mAdapter.getItemCount() == 0) {
                    setDefaultErrorMessage();
                    ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
                } else {
                    // When comments are already listed, a failed page keeps them and only shows
                    // the no-more-data text.
                    ToastUtil.showToast(getString(R.string.nomore_data));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewClubCommentEvent event) {
        if (event.getComment() != null) {
            CommentBean commentBean = event.getComment();
            // Uri.decode turns percent-escapes in the text back into characters, changing the bean
            // carried by the event in place.
            commentBean.setmComend(Uri.decode(commentBean.getmComend()));
            // Position 0 puts the new comment first; mPageIndex is not touched.
            mAdapter.add(0, commentBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 仅在本页被选中时统计页面
    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("俱乐部详情评论页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("俱乐部详情评论页");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection starts the initial load; later selections only report
        // analytics.
        getComment();
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情评论页");
    }

    @Override
    public void onFragmentSelected() {
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"AgentCommentList");
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情评论页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("俱乐部详情评论页");
    }

    /**
     * Left empty because the list mode is PULL_FROM_END, so pull-down is not offered.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Requests mPageIndex, which already points past the last full page received.
        getComment();
    }
}
