/*
 * Pages through a user's Q&A comments in a pull-up-to-load list inside the loading overlay.
 * getCommentList queues a background job for the current page; a main-thread EventBus handler then
 * takes GetFameQAListResultEvent, appends or resets the adapter, advances the page index and
 * chooses the content, empty or error state. New comments arriving by event are put at the top of
 * the list. Registration with EventBus in onCreate is paired with unregistering and cancelling
 * tagged jobs in onDestroy.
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
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.bean.request.GetFameQAListRequest;
import com.acme.travelbox.controller.MomentCommentAdapter;
import com.acme.travelbox.event.GetFameQAListResultEvent;
import com.acme.travelbox.event.NewFameCommentEvent;
import com.acme.travelbox.job.GetFameQAListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * 留言
 */
public class MomentCommentFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshRecyclerView commentList;
    private MomentCommentAdapter mAdapter;
    /**
     * Zero-based index of the next page to request; advanced by one after each successful result,
     * even an empty one.
     */
    private int mPageIndex;
    /**
     * Page size sent with each request and used to detect a short first page.
     */
    private final int mPageCount=15;
    private String mFameUserId;

    public MomentCommentFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.acme.travelbox.R.layout.fragment_moment_comment, container, false);
        commentList = (PullToRefreshRecyclerView) root.findViewById(R.id.comment_list);
        // PULL_FROM_END limits the list to pull-up gestures, which load the next page; pull-down
        // does nothing.
        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentList.setOnRefreshListener(this);
        commentList.getRefreshableView().setAdapter(mAdapter);
        commentList.getRefreshableView().setLayoutManager(new LinearLayoutManager(container.getContext()));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameQAListResultEventResult(GetFameQAListResultEvent event) {
        // Ends the refresh indicator first, whether the result is a success or a failure.
        commentList.onRefreshComplete();
        // Success requires both state 0 and a response status of "0"; anything else goes to the
        // error branch.
        if (event.getState()==0&& event.getResponse().getStatus().equals("0")){
            //成功
            List<FameQABean> fameQAContentList= event.getResponse().getFameQAList();
            // Only a null list or a short first page stops paging. Example: page 0 returns 9
            // items, 9 < 15, so pulling is disabled; a later page with 9 items leaves it on.
            final boolean noMoreData = fameQAContentList == null || (mPageIndex == 0 && fameQAContentList.size() < mPageCount);
            if (noMoreData) {
                commentList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            if (fameQAContentList == null) {
                fameQAContentList = Collections.emptyList();
            }
            // The "no more" toast appears only when earlier items exist and this page added none.
            if (mAdapter.getItemCount() > 0 && fameQAContentList.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.nomore_data);
            }
            // Page 0 replaces the list, so stale items are cleared before new ones are added.
            if (mPageIndex == 0) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            mPageIndex++;
            if (fameQAContentList.size() > 0) {
                mAdapter.addAll(fameQAContentList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getItemCount() == 0) {
                setEmpty();
            }
        }else {
            // Passes no listener, so tapping the error text calls onRetry.
            setDefaultErrorMessage();
            // Uses the event's message when there is no response, otherwise the response's own
            // message.
            ToastUtil.showToast(event.getResponse()==null?event.getMessage():event.getResponse().getMsg());
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewFameCommentEvent event) {
        if (event.getComment() != null) {
            FameQABean comment = event.getComment();
            comment.setQuestion(comment.getQuestion());
            // New comments go to position 0, the top of the list.
            mAdapter.add(0, comment);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getCommentList(){
        com.acme.travelbox.bean.request.GetFameQAListRequest fameQAListRequest=new GetFameQAListRequest();
        fameQAListRequest.setPageCount(mPageCount);
        // Sends the current index, which the result handler advances, so repeated calls before a
        // result arrives request the same page.
        fameQAListRequest.setPageIndex(mPageIndex);
        fameQAListRequest.setUserId(mFameUserId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetFameQAListJob(fameQAListRequest));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        AnalyticalProxy.onPageEnd("动态详情留言页");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("动态详情留言页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending jobs with these two tags are cancelled before the fragment stops receiving
        // events.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,"get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,TagConstraint.ANY,"delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRetry() {
        // The request is queued before loading is shown; the error span has already set loading
        // before calling this.
        getCommentList();
        setLoading(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Each pull-up asks for the page at mPageIndex.
        getCommentList();
    }
}
