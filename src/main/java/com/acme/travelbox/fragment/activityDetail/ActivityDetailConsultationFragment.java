/*
 * Lists one activity's questions and answers in pages of 20, below a header that shows the total
 * count and opens the question dialog. getQA queues a background job tagged with the host's hash
 * code plus the activity id. onGetQAResult accepts only results carrying that exact tag, then
 * replaces or appends items and advances mPageIndex. A successful question submission for the same
 * activity is prepended locally. A detail result naming a different activity clears the list and
 * fetches from page 0 again. Pull-to-refresh stays disabled until a full page arrives.
 */
package com.acme.travelbox.fragment.activityDetail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.QABean;
import com.acme.travelbox.bean.request.ActivityQuestionRequest;
import com.acme.travelbox.bean.request.GetActivityQARequest;
import com.acme.travelbox.controller.ConsultationDialogController;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.event.GetQAListResultEvent;
import com.acme.travelbox.event.SubmitActivityQuestionResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.fragment.activityDetail.adapter.ConsultationAdapter;
import com.acme.travelbox.job.GetQAJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDetailConsultationFragment extends LoadingFragment {
    /**
     * Page size. A result shorter than this marks the end of paging.
     */
    private final int mLimit = 20;
    /**
     * Index of the next page to request. At 0 the next result replaces the list. It only advances
     * on a successful result, so a failed page is asked for again.
     */
    private int mPageIndex = 0;
    PullToRefreshRecyclerView mRecyclerView;
    ConsultationAdapter mAdapter;
    private String mActivityId;
    private TextView mTotalCountTextView;
    /**
     * Total from the server, raised locally for each question asked here, so the header stays
     * correct without a reload.
     */
    private int mTotalCount;
    ConsultationDialogController mConsultationDialogController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityId = getArguments().getString("activityId");
        // Needs the activity id so that questions are submitted for this activity; it is updated
        // when the activity changes.
        mConsultationDialogController = new ConsultationDialogController(getActivity());
        mConsultationDialogController.setActivityId(mActivityId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_activity_detail_consulattion, container, false);
        // Header holding the question entry point and the total-count text; it is handed to the
        // adapter instead of being added to the list view.
        View header = inflater.inflate(R.layout.item_activity_detail_consultation_header, mRecyclerView, false);
        header.findViewById(R.id.consultation_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConsultationDialogController.show();
            }
        });
        mTotalCountTextView = (TextView) header.findViewById(R.id.activity_detail_consultation);
        mAdapter = new ConsultationAdapter(getActivity(), header);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        // Refresh starts disabled; the first result sets it to BOTH when a full page comes back.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling down resets to page 0 so that the result clears the adapter; pulling up
                // fetches mPageIndex as it stands.
                mPageIndex = 0;
                getQA();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getQA();
            }
        });
        return mRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading overlay is dropped at once, and the list fills when the first page returns.
        setLoading(false);
        getQA();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getQA() {
        GetActivityQARequest request = new GetActivityQARequest();
        request.setActivityId(mActivityId);
        request.setPageCount(mLimit);
        request.setPageIndex(mPageIndex);
        GetQAJob job = new GetQAJob(request);
        // Tagged with this screen and the activity, so that only this list takes the pages.
        job.setTag(hashCode + mActivityId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetQAResult(GetQAListResultEvent event) {
        // Another screen's pages, and pages of the activity shown before, are not this list's.
        if (!(hashCode + mActivityId).equals(event.getTag()))
            return;
        // Ends any refresh animation on success and on failure alike.
        if (mRecyclerView != null)
            mRecyclerView.onRefreshComplete();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A short page means there is nothing more to load
            boolean isEnd = event.getResponse().getQAList().size() != mLimit;
            // For example, 20 items enable both pulls and 7 items disable them. A last page of
            // exactly 20 keeps pulling enabled until an empty page comes back.
            mRecyclerView.setMode(isEnd ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.BOTH);
            // Page 0 replaces the list (first load, pull-down or activity change); later pages are
            // appended.
            if (mPageIndex == 0) {
                mAdapter.clear();
            }
            // Advanced before the items are added, so the next getQA asks for the following page.
            mPageIndex++;
            mAdapter.add(event.getResponse().getQAList());
            mAdapter.notifyDataSetChanged();
            // The count arrives as a string; parseInt throws if it is not numeric.
            mTotalCount = Integer.parseInt(event.getResponse().getCount());
            mTotalCountTextView.setText(getString(R.string.format_activity_detail_consultation_count, String.valueOf(mTotalCount)));
        } else {
            // The error view with a retry action appears only when the list is empty; otherwise
            // the listed items stay and only the toast is shown.
            if (mAdapter.getItemCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getQA();
                    }
                });
            }
            // Uses the event's message when there is no response, otherwise the server's message.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    private String hashCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateQuestionResultEvent(SubmitActivityQuestionResultEvent event) {
        // A submission result carries the original request as its tag, which supplies the activity
        // id and the question text.
        if (event.getTag() != null && event.getTag() instanceof ActivityQuestionRequest) {
            ActivityQuestionRequest request = (ActivityQuestionRequest) event.getTag();
            // Questions for other activities are ignored.
            if (mActivityId.equals(request.getActivityId())) {
                if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                    // A local entry is prepended with an empty id, and the count rises by one
                    // without a reload.
                    QABean bean = new QABean();
                    bean.setId("");
                    // Uri.decode undoes the percent-encoding in the stored question text before
                    // display.
                    bean.setQuestion(Uri.decode(request.getQuestion()));
                    bean.setQuserid(UserInfo.getUId());
                    bean.setQUserHeaderPic(UserInfo.getHeadUrl());
                    bean.setQUserNickName(UserInfo.getNickName());
                    bean.setDarenId(UserInfo.getFameId());
                    // Shows the local clock time as HH:mm in place of the server's relative age.
                    bean.setQTime2Now(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
                    // Position 0 puts the new question first in the list.
                    mAdapter.add(0, bean);
                    mAdapter.notifyDataSetChanged();
                    mTotalCount++;
                    mTotalCountTextView.setText(getString(R.string.format_activity_detail_consultation_count, String.valueOf(mTotalCount)));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // Only this host's detail results count. When the activity id is unchanged, nothing is
        // fetched again.
        if (hashCode.equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                if (!event.getResponse().getActibaseinfoid().equals(mActivityId)) {
                    // The new id changes the tag that getQA uses, so onGetQAResult drops any
                    // result still on its way for the old activity.
                    mActivityId = event.getResponse().getActibaseinfoid();
                    if (mConsultationDialogController != null) {
                        mConsultationDialogController.setActivityId(mActivityId);
                    }
                    if (mAdapter != null) {
                        mAdapter.clear();
                    }
                    // Reset so that the fetch replaces the list starting from the first page.
                    mPageIndex = 0;
                    getQA();
                }
            }
        }
    }
}
