/*
 * Shows the introduction text for one user as a single-row list with pulling turned off.
 * createContentView builds the list and queues a job tagged with the user id. The job's result
 * event, handled on the main thread, fills the adapter with that one string and adds a
 * no-introduction message when the text is empty. Page-timing analytics run only while the pager
 * callbacks mark this fragment as selected.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetPresentationDetailRequest;
import com.acme.travelbox.controller.UserHomepageIntroAdapter;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
import com.acme.travelbox.job.GetPresentationDetailJob;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class UserHomepageIntroFragment extends LoadingFragment {
    private String userId;
    private PullToRefreshRecyclerView introduceContentList;
    private String introduce;
    private boolean isSelected = false;
    private UserHomepageIntroAdapter mAdapter;
    /**
     * Holds at most one entry, the latest introduction, so the adapter can be given a list.
     */
    private List<String> intro = new ArrayList<>();




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request is sent so the result event can be delivered here;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        userId = getArguments().getString("userid");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_homepage_intro,container,false);
        introduceContentList = (PullToRefreshRecyclerView) root.findViewById(R.id.introduce_list);
        // Pulling is off, so the introduction loads once, when the view is created.
        introduceContentList.setMode(PullToRefreshBase.Mode.DISABLED);

        mAdapter = new UserHomepageIntroAdapter();
        introduceContentList.getRefreshableView().setAdapter(mAdapter);
        introduceContentList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getPresentationDetails();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void getPresentationDetails(){
        GetPresentationDetailRequest getPresentationDetailRequest =new GetPresentationDetailRequest();
        getPresentationDetailRequest.setUserId(userId);
        GetPresentationDetailJob job = new GetPresentationDetailJob(getPresentationDetailRequest);
        // The result handler compares the event's tag with this user id, so tagging the job this
        // way lets each instance pick out its own result.
        job.setTag(userId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Every registered instance receives every result event, so comparing getTag() with userId
     * keeps results for another user's page from landing here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPresentationDetailRequest(GetPresentationDetailsResultEvent event){
        // Only success for this page's user is handled; on failure the screen keeps its loading
        // state.
        if(userId.equals(event.getTag())&&event.getState()==0&&event.getResponse().getStatus().equals("0")){

            introduce=event.getResponse().getIntroduce();
            // The list is cleared and refilled rather than appended to, so a repeated result still
            // shows a single row.
            intro.clear();
            intro.add(introduce);
            mAdapter.clear();
            mAdapter.addAll(intro);
            mAdapter.notifyDataSetChanged();
            // Loading ends even for empty text. An empty or null introduction still becomes one
            // row, and the no-introduction message is then shown.
            setLoading(false);
            if(TextUtils.isEmpty(introduce)){
                setMessage(R.string.have_no_intro);
            }

        }
    }




    @Override
    public void onPause() {
        super.onPause();
        // Timing is recorded only while this tab is selected, so a hidden tab logs nothing when
        // the host pauses or resumes.
        if (isSelected) {
            AnalyticalProxy.onPageEnd("普通用户主页简介");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("普通用户主页简介");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued jobs carrying this tag are cancelled before the bus is unregistered.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentFirstSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页简介");
    }

    @Override
    public void onFragmentSelected() {
        // Each later selection also logs an analytics event; the first selection only starts page
        // timing.
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "AgentHomePage");
        isSelected = true;
        AnalyticalProxy.onPageStart("普通用户主页简介");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("普通用户主页简介");
    }
}
