/*
 * Loads the first page of comments for one travels id into a pull-to-refresh RecyclerView. The
 * constructor wires the adapter and a vertical layout, then registers with EventBus.
 * getCommentList enqueues a background job tagged with this instance's hash code, and the
 * main-thread result handler accepts only events carrying that tag, replacing the adapter
 * contents. clear() unregisters.
 */
package com.acme.travelbox.controller;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.job.GetTravelsCommentListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class CommentListController {
    private PullToRefreshRecyclerView commentContainer;
    private TravelsQAAdapter qaAdapter;
    private Dialog mProgressDialog;
    /**
     * Page size sent with every request; the page index is always 0, so each load fetches at most
     * the first 10 comments.
     */
    private int mPageCount = 10;
    String objId;

    public CommentListController(String objId, LoadingFragment fragment, PullToRefreshRecyclerView prvContainer) {
        this.objId = objId;
        this.commentContainer = prvContainer;
        // Only pulling from the end of the list is enabled.
        commentContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        qaAdapter = new TravelsQAAdapter(fragment.getActivity(), commentContainer, objId);
        RecyclerView recyclerView = commentContainer.getRefreshableView();
        recyclerView.setAdapter(qaAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(commentContainer.getContext()));
        EventBus.getDefault().register(this);
    }

    //获取评论列表
    public void getCommentList() {
        GetTravelsCommentListRequest getCommentRequest = new GetTravelsCommentListRequest();
        getCommentRequest.setPageCount(mPageCount);
        getCommentRequest.setPageIndex(0);
        getCommentRequest.setTravelsId(objId);
        GetTravelsCommentListJob getCommentListJob = new GetTravelsCommentListJob(getCommentRequest);
        // The tag lets onGetTravelsCommentListResult pick out this instance's results when several
        // controllers are registered.
        getCommentListJob.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getCommentListJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(GetTravelsCommentListResultEvevnt event) {
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            // Ends the refresh indicator on both success and failure.
            commentContainer.onRefreshComplete();
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<TravelsCommentBean> datas = event.getResponse().getTravelsQAList();
                // Clearing before adding means each successful result replaces the list rather
                // than appending to it; an empty result leaves the list empty.
                qaAdapter.clear();
                qaAdapter.notifyDataSetChanged();
                if (datas.size() > 0) {

                    qaAdapter.addAll(datas);
                    qaAdapter.notifyDataSetChanged();
                } else if (qaAdapter.getItemCount() == 0) {
                }
            } else {
                // Uses the event's own message when there is no response, otherwise the server's.
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }

    }

    /**
     * Call this when the owner is destroyed so EventBus drops its reference to this controller.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
    }
}
