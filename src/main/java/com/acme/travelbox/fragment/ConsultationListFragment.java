/*
 * Lists the questions and answers for one activity in pages of 20, with a button that opens a
 * dialog for asking a new question. getQA queues a job with the activity id and the current page
 * cursor. onGetQAResult replaces or appends rows, advances the cursor and sets which pull
 * directions remain. After a question is submitted successfully, the list reloads from the top:
 * through the loading view when the page is empty, or by starting the list's refresh. The fragment
 * stays registered on EventBus from onCreate to onDestroy.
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
import com.acme.travelbox.bean.request.GetActivityQARequest;
import com.acme.travelbox.controller.ConsultationDialogController;
import com.acme.travelbox.controller.ConsultationListAdapter;
import com.acme.travelbox.event.GetQAListResultEvent;
import com.acme.travelbox.event.SubmitActivityQuestionResultEvent;
import com.acme.travelbox.job.GetQAJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ConsultationListFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private String mActivityId;
    private PullToRefreshListView mPullToRefreshListView;
    private ConsultationListAdapter mConsultationListAdapter;
    private ConsultationDialogController mConsultationDialogController;
    
    private final int mLimit = 20;
    /**
     * Next page to fetch; while it is zero, the next successful result replaces the list.
     */
    private int mPageIndex = 0;
    
    /**
     * Stores the activity id in the arguments, where onCreate reads it back.
     */
    public static ConsultationListFragment createInstance(String activityId) {
        ConsultationListFragment consultationListFragment = new ConsultationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        consultationListFragment.setArguments(bundle);
        return consultationListFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityId = getArguments().getString("activityId");
        mConsultationListAdapter = new ConsultationListAdapter();
        mConsultationDialogController = new ConsultationDialogController(getActivity());
        // The dialog controller gets the same activity id, so the dialog works on the activity
        // this list shows.
        mConsultationDialogController.setActivityId(mActivityId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_consultation_list, container, false);
        mPullToRefreshListView = (PullToRefreshListView)v.findViewById(R.id.consultation_list);
        mPullToRefreshListView.setAdapter(mConsultationListAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);

        View button = v.findViewById(R.id.consultation_edit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConsultationDialogController.show();
            }
        });
        // The first page is requested as soon as the views exist.
        getQA();
        return v;
    }

    private void getQA() {
        GetActivityQARequest request = new GetActivityQARequest();
        request.setActivityId(mActivityId);
        request.setPageCount(mLimit);
        request.setPageIndex(mPageIndex);
        GetQAJob getQAJob = new GetQAJob(request);
        // Only requests for page zero carry the refresh tag.
        if(mPageIndex == 0){
            getQAJob.setTag("tag_refresh");
        }
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getQAJob);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetQAResult(GetQAListResultEvent event) {

        mPullToRefreshListView.onRefreshComplete();
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            // With a limit of 20, a page of 20 rows keeps pulling from the end available for more.
            // A page of 12 marks the last page and leaves only pull-from-start.
            boolean isLastPage
                    = event.getResponse().getQAList().size() != mLimit;
            mPullToRefreshListView.setMode(isLastPage ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            
            if (mPageIndex == 0) {
                mConsultationListAdapter.clear();
            }
            // The cursor advances on every successful response, after the old rows have been
            // dropped for page zero.
            mPageIndex ++;
            mConsultationListAdapter.addAll(event.getResponse().getQAList());
            mConsultationListAdapter.notifyDataSetChanged();

            // The empty state is shown only when the adapter holds no rows after the merge;
            // otherwise any loading view is dismissed.
            if(mConsultationListAdapter.isEmpty()) {
                setEmpty();
            } else if(isLoading() == true) {
                setLoading(false);
            }
        } else {
            // The retry view appears only when there is nothing to keep on screen, while the toast
            // is shown on every failure.
            if(mConsultationListAdapter.isEmpty()){
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getQA();
                    }
                });
            }
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateQuestionResultEvent(SubmitActivityQuestionResultEvent event){
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")){
            // When the empty view is up, the loading state is shown and the first page is
            // requested directly through onPullDownToRefresh; otherwise setRefreshing starts the
            // list's own refresh.
            if(isEmpty()){
                setLoading(true);
                onPullDownToRefresh(mPullToRefreshListView);
            }else {
                mPullToRefreshListView.setRefreshing();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog controller is cleared along with the fragment after unregistering.
        mConsultationDialogController.clear();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to zero makes the coming result replace the list instead of appending to it.
        mPageIndex = 0;
        getQA();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches the page at the current cursor, which the last successful load already advanced.
        getQA();
    }
}
