/*
 * Lists the top-level comments of one travel post in a pull-to-refresh RecyclerView, twelve per
 * page, and loads further pages as the user pulls from the end. The travel id comes from the
 * activity's intent, or from the static id when the intent has none. Each request is a background
 * job tagged with this instance's hash code, and only results carrying that tag are applied.
 * Successful results clear the adapter for page zero, append the rest and advance mPageIndex.
 * New-comment events either reload the list or bump one comment's reply count in place.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.controller.TravelsQAAdapter;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.job.GetTravelsCommentListJob;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.DividerLine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class TravelsQAFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2 {


    /**
     * Page size per request; a first page shorter than this ends paging.
     */
    private final int mPageCount = 12;
    /**
     * Zero-based index of the next page; successful results advance it, and a reset to zero makes
     * the next result replace the list.
     */
    private int mPageIndex;
    private PullToRefreshRecyclerView commentList;
    private TextView commentAll;
    private TravelsQAAdapter mAdapter;
    private String mTravelsId;
    /**
     * Shared by every instance and read only when the intent carries no travel id, so it must be
     * set before such an instance's onCreate runs.
     */
    public static String id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        if (StrUtil.isEmpty(mTravelsId)) {
            mTravelsId = id;
        }
    }

    public String getmTravelsId() {
        return mTravelsId;
    }

    /**
     * Changing the id after the view is created affects only later requests; the adapter keeps the
     * id string it was given at construction.
     */
    public void setmTravelsId(String mTravelsId) {
        this.mTravelsId = mTravelsId;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_travels_qa, container, false);
        commentList = (PullToRefreshRecyclerView) root.findViewById(R.id.comment_list);
        // Only pulling from the end triggers a refresh, and that requests the next page.
        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentList.setOnRefreshListener(this);
        View view = root.findViewById(R.id.add_comment_btn);
        mAdapter = new TravelsQAAdapter(getActivity(), view, mTravelsId);

        RecyclerView mRefreshableView = commentList.getRefreshableView();
        mRefreshableView.setAdapter(mAdapter);
        mRefreshableView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        mRefreshableView.addItemDecoration(new DividerLine(getContext(), 0, R.drawable.drawable_divider_line));

        getCommentList();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(GetTravelsCommentListResultEvevnt event) {

        // only handle results of jobs started by this fragment instance
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            commentList.onRefreshComplete();

            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {

                List<TravelsCommentBean> mQAList = event.getResponse().getTravelsQAList();
                // A first page of 12 keeps paging enabled, while a first page of 7 or a missing
                // list disables it; nothing in this fragment sets the mode again.
                boolean noMoreData = (mQAList == null || (mPageIndex == 0 && mQAList.size() < mPageCount));
                if (noMoreData) {
                    commentList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (mQAList == null) {
                    mQAList = Collections.emptyList();
                }
                // Shown when more comments were requested but the page came back empty.
                if (mAdapter.getItemCount() > 0 && mQAList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Advances even on an empty page, so the next pull asks for the page after it.
                ++mPageIndex;
                if (mQAList.size() > 0) {
                    mAdapter.addAll(mQAList);
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else {
                    // An empty first load just drops the loading state and leaves an empty list.
                    if (mAdapter.getItemCount() == 0) {
                        setLoading(false);
                    }
                }
            } else {
                setDefaultErrorMessage();
                // Prefers the response's message, otherwise the event's own message.
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewTravelsCommentEvent event) {
        // Tag 1 covers comments on this list: with no parent id it is a new top-level comment, so
        // the list reloads from page zero.
        if ((int) event.getTag() == 1) {
            if (TextUtils.isEmpty(event.getParentId())) {
                mPageIndex = 0;
                getCommentList();
            } else {
                // A reply to an existing comment only bumps that comment's count at the event's
                // position, e.g. "4" becomes "5". The count must parse as an integer and the
                // position must lie within the adapter.
                int position = event.getPosition();
                TravelsCommentBean bean = mAdapter.getItem(position);
                int replyCount = Integer.parseInt(bean.getReplyCount());
                String replyCountString = String.valueOf(replyCount + 1);

                bean.setReplyCount(replyCountString);
                mAdapter.notifyDataSetChanged();
            }

        } else if ((int) event.getTag() == 2 ||
                (int) event.getTag() == 3) {
            // Tags 2 and 3 only reset the index, so the next fetch asks for page zero and replaces
            // the list instead of appending.
            mPageIndex = 0;
        }
    }

    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setTravelsId(mTravelsId);
        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        // The tag lets onGetTravelsCommentListResult ignore results from jobs queued by other
        // instances.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("游记详情-评论列表页");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("游记详情-评论列表页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued jobs carrying these two tags, stops receiving events, then releases the
        // adapter.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);
        mAdapter.destory();
    }

    @Override
    protected void onRetry() {
        // Asks again for the current page, which a failure never advances, and shows the loading
        // state.
        getCommentList();
        setLoading(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to zero makes the answer replace the list instead of appending to it.
        mPageIndex = 0;
        getCommentList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getCommentList();
    }


}
