/*
 * Shows the Q&A comment list for one travel note, loaded by a background job and refreshed by
 * comment events. onCreate registers on the EventBus and resolves the travels id.
 * onActivityCreated attaches the adapter to the list built in createSubView and posts the first
 * request, tagged with this fragment's hashCode. The result handler runs on the main thread, keeps
 * only events carrying that tag, fills or clears the adapter and switches between the list,
 * loading and empty views. onDestroy cancels tagged jobs, unregisters and releases the adapter.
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
import android.widget.ImageView;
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
import com.acme.travelbox.widget.LoadingImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class TravelsQAPartFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Fallback id, shared by every instance, used when neither the launching intent carries a
     * "travelsid" nor the arguments an "activityId".
     */
    public static String id = "";
    /**
     * Zero means the next successful result clears the adapter before adding rows; any other value
     * appends.
     */
    private int mPageIndex;
    /**
     * Page size sent with every request. A first page shorter than this counts as "no more data",
     * and a page of exactly this size has its last row's QA id overwritten.
     */
    private final int mPageCount = 4;
    private String mTravelsId;
    private TravelsQAAdapter mAdapter;
    private PullToRefreshRecyclerView commentList;
    private ViewGroup actionContainer;
    private View mEmptyViewParent;
    private ImageView mEmptyImageView;
    private TextView mMessageTextView;
    private TextView message_view_below;
    private LoadingImageView mLoadingView;
    private View add_comment_btn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is posted, so the result of the job started in
        // onActivityCreated cannot be missed. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        // The intent extra wins. A null or empty extra falls back to the activity id in the
        // arguments, which stay this page's own when it is recreated, and then to the static id.
        if (StrUtil.isEmpty(mTravelsId)) {
            // Empty arguments or a missing "activityId" key both yield the static id.
            mTravelsId = getArguments() == null ? id : getArguments().getString("activityId", id);
        }
    }

    @Override
    protected final ViewGroup createSubView(LayoutInflater inflater,
                                            ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.layout_base_loading_comments_no_data, container, false);
        mMessageTextView = (TextView) rootView.findViewById(R.id.message_view);
        message_view_below = (TextView) rootView.findViewById(R.id.message_view_below);
        mLoadingView = (LoadingImageView) rootView.findViewById(R.id.progressBar);
        mEmptyImageView = (ImageView) rootView.findViewById(R.id.empty_img);
        mEmptyViewParent = rootView.findViewById(R.id.message_parent);
        actionContainer = (ViewGroup) rootView.findViewById(R.id.action_container);

        commentList = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.comment_list);

        // Pull gestures start disabled; the listener is still attached so the refresh callbacks
        // run once the mode allows pulling.
        commentList.setMode(PullToRefreshBase.Mode.DISABLED);
        commentList.setOnRefreshListener(this);
        add_comment_btn = rootView.findViewById(R.id.add_comment_btn);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView mRefreshableView = commentList.getRefreshableView();

        // The adapter is given the add-comment button found in createSubView and the resolved
        // travels id, so this must run after the view exists and after onCreate.
        mAdapter = new TravelsQAAdapter(getActivity(), add_comment_btn, mTravelsId);
        mRefreshableView.setAdapter(mAdapter);
        mRefreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshableView.addItemDecoration(new DividerLine(getContext(),
                0, R.drawable.drawable_divider_line));

        // The first request is posted only once the adapter exists, because the result handler
        // writes into mAdapter.
        getCommentList();
    }

    public String getmTravelsId() {
        return mTravelsId;
    }

    public void setmTravelsId(String mTravelsId) {
        this.mTravelsId = mTravelsId;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(
            GetTravelsCommentListResultEvevnt event) {
        // Every subscriber receives every list result, so the job's tag is compared with this
        // fragment's hashCode as text; with hashCode 12345 only events tagged "12345" are handled
        // here.
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            // Completing the refresh before the status checks stops the pull indicator on failures
            // as well as on success.
            commentList.onRefreshComplete();
            if (event.getState() == 0 && event.getResponse().getStatus()
                    .equals("0")) {
                List<TravelsCommentBean> mAdapterList = event
                        .getResponse().getTravelsQAList();

                boolean isNoMoreData;
                if (mAdapterList == null
                        || (mPageIndex == 0 && mAdapterList.size() < mPageCount)) {
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                }
                if (isNoMoreData) {
                    commentList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (mAdapterList == null) {
                    // Replacing null with an empty list lets the size checks below run without a
                    // null check.
                    mAdapterList = Collections.emptyList();
                }

                // The "no more data" toast appears only when rows are already shown and the new
                // page adds none; an empty first load shows the empty view instead.
                if (mAdapter.getItemCount() > 0
                        && mAdapterList.size() == 0) {
                    ToastUtil.showToast(getActivity(),
                            R.string.nomore_data);
                }


                // On a first-page load the old rows are dropped before the new ones are added, so
                // reloading does not duplicate comments.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (mAdapterList.size() > 0) {
                    // With mPageCount 4, a 4-row page has the row at index 3 given QA id "-100",
                    // replacing the id the server sent.
                    if (mAdapterList.size() == mPageCount) {
                        // 返回满页时标记最后一条
                        mAdapterList.get(mPageCount - 1).setQAId("-" + 100);
                    }
                    setLoading(false);
                    mAdapter.addAll(mAdapterList);
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapter.getItemCount() == 0) {
                    setLoading(false);
                    setEmpty(true);
                }
            } else {
                // The server's message is preferred; the event's own message is used when no
                // response came back.
                ToastUtil.showToast(event
                        .getResponse() == null ? event.getMessage() : event
                        .getResponse().getMsg());
            }
        }
    }

    //评论刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewTravelsCommentEvent event) {

        // The tag is cast to Integer, so a null or non-Integer tag throws. Tag 1 updates the list
        // in place, tags 2 and 3 reload from the first page, and any other value is ignored.
        if (((Integer) event.getTag()) == 1) {
            // An empty parent id marks a top-level comment, which is inserted as the first row and
            // hides the empty view.
            if (TextUtils.isEmpty(event.getParentId())) {
                if (event.getComment() != null) {
                    TravelsCommentBean commentBean = event
                            .getComment();
                    commentBean.setComment(commentBean.getComment());
                    mAdapter.add(0, commentBean);
                    mAdapter.notifyDataSetChanged();
                    setEmpty(false);
                }
            } else {
                // A reply only bumps the reply count of the row at the event's position, e.g. "2"
                // becomes "3"; the count must parse as an int or parseInt throws.
                int position = event.getPosition();
                TravelsCommentBean bean = mAdapter
                        .getItem(position);
                int lReplyCount = Integer.parseInt(bean.getReplyCount());
                lReplyCount++;
                String lSReplyCount = String.valueOf(lReplyCount);
                bean.setReplyCount(lSReplyCount);
                mAdapter.notifyDataSetChanged();
            }
        } else if (((Integer) event.getTag()) == 2 || ((Integer) event.getTag()) == 3) {
            // Resetting the index makes the result handler clear the adapter before adding the
            // reloaded rows.
            mPageIndex = 0;
            getCommentList();
        }
    }

    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(0);
        request.setTravelsId(mTravelsId);
        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        // This tag is what onGetTravelsCommentListResult matches against to ignore other
        // fragments' results.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(job);
    }

    /**
     * true shows the action container with the spinner and hides the list, message and image;
     * false hides the container and shows the list but leaves the spinner, message and image
     * visibility as they were.
     */
    public void setLoading(boolean isLoading) {
        actionContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        commentList
                .setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mMessageTextView.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is hidden in both cases. true shows both message lines with the empty-comment
     * texts and the image; false only swaps the container for the list.
     */
    public void setEmpty(boolean isEmpty) {
        actionContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        commentList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);

        if (isEmpty) {
            mMessageTextView.setVisibility(View.VISIBLE);
            message_view_below.setVisibility(View.VISIBLE);
            mMessageTextView.setText(R.string.empty_text_comment_is_null_a);
            message_view_below.setText(R.string.empty_text_comment_is_null_b);
            mEmptyImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("\u6e38\u8bb0\u8be6\u60c5-\u8bc4\u8bba\u5217\u8868\u9875");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("\u6e38\u8bb0\u8be6\u60c5-\u8bc4\u8bba\u5217\u8868\u9875");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending jobs with either tag are cancelled before unregistering, so no further results
        // are processed by this fragment.
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY,
                        "get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY,
                        "delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);

        // The adapter is released last, after no more events can reach it.
        mAdapter.destory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down reloads from the start, replacing the current rows.
        mPageIndex = 0;
        getCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up posts the same request without resetting the index, so the result is appended
        // unless the index is 0.
        getCommentList();
    }
}
