/*
 * Lists the user's clubs in a pull-to-refresh list that pages through results ten at a time.
 * loadClubList queues a GetMyClubListJob for the current page. The reply arrives as a
 * GetMyClubListResultEvent on the main thread through EventBus, which the fragment joins in
 * onCreate and leaves in onDestroy. mPageIndex is the shared state: a pull-down resets it to 0,
 * each successful reply advances it, and the handler uses it to decide whether to replace, append,
 * show the empty state or report an error.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.MyClubBean;
import com.acme.travelbox.bean.request.GetMyClubListRequest;
import com.acme.travelbox.controller.MyClubAdapter;
import com.acme.travelbox.event.GetMyClubListResultEvent;
import com.acme.travelbox.job.GetMyClubListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MyClubFragment extends LoadingFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{

    public PullToRefreshListView mClubList;
    public MyClubAdapter mAdapter;
    /**
     * Page size sent with every request.
     */
    private final int mPageCount = 10;
    /**
     * Index of the next page to request. It advances only after a successful reply, so a failed
     * load asks for the same page again.
     */
    private int mPageIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_club, null);
        mClubList = (PullToRefreshListView) v.findViewById(R.id.club_list);
        // BOTH lets a pull-down reload from the first page and a pull-up fetch the next page.
        mClubList.setMode(PullToRefreshBase.Mode.BOTH);
        mClubList.setShowIndicator(false);
        mClubList.setOnRefreshListener(this);
        mAdapter = new MyClubAdapter(getActivity());
        mClubList.setAdapter(mAdapter);
        // The first page is requested as soon as the view exists.
        loadClubList();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv = (TextView) getView().findViewById(R.id.title_text);
        getView().findViewById(R.id.back_img).setOnClickListener(this);
        tv.setText(R.string.self_club);
    }

    public void loadClubList() {
        GetMyClubListRequest request = new GetMyClubListRequest();
        request.setPageIndex(mPageIndex);
        request.setPageCount(mPageCount);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMyClubListJob(request));
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMyClubListResult(GetMyClubListResultEvent event) {
        // The pull gesture's spinner is ended whether the request succeeded or not.
        if (mClubList.isRefreshing()) mClubList.onRefreshComplete();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            List<MyClubBean> list = event.getResponse().getMyClubList();

            // A page-0 reply replaces the list. For example, after pages 0 and 1 have loaded the
            // index is 2; a pull-down sets it to 0, this branch clears the adapter, the fresh page
            // is added and the index becomes 1. An empty later page with rows already shown only
            // triggers a no-more-data toast.
            if (mPageIndex == 0) {
                mAdapter.clear();
            } else if (mAdapter.getCount() > 0
                    && (event.getResponse().getMyClubList().size() == 0)) {
                ToastUtil.showToast(getActivity(), R.string.nomore_data);
            }
            mPageIndex++;

            if (list.size() > 0) {
                mAdapter.addAll(list);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }

        } else {
            // With nothing listed, the error view offers a retry that requests the same page.
            // Otherwise the rows stay, and a toast shows the message from the response or, when
            // there is no response, from the event.
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadClubList();
                    }
                });
            } else {
                String msg;
                if (event.getResponse() != null) {
                    msg = event.getResponse().getMsg();
                } else {
                    msg = event.getMessage();
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 0;
        loadClubList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadClubList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Queued jobs carrying this tag are dropped so they do not run after the fragment is gone.
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "get_my_club_list_job_tag");
    }
}
