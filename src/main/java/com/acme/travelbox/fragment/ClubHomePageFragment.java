/*
 * Shows a club's home page: its description, its member count and a mixed text-and-image brief
 * list. These are loaded through a background job when the page is first selected or when the user
 * retries. getClubDetails sets mWaitingDetails and the detail event handler clears it, so only one
 * result is applied per request. The loaded ClubDetailDao is kept for the click handler, which
 * passes its brief list on to the summary screen. It is also read by the join handler, which shows
 * the member count plus one after a successful join.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubMembersActivity;
import com.acme.travelbox.activity.ClubSummaryActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.bean.request.GetSellerDetailRequest;
import com.acme.travelbox.controller.TextImageMixAdapter;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.GetAgentDetailEvent;
import com.acme.travelbox.event.JoinClubResultEvent;
import com.acme.travelbox.job.AgentProductJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 俱乐部详情主页
 */
public class ClubHomePageFragment extends LoadingFragment implements View.OnClickListener {

    private String mClubId;

    /**
     * Sent with the detail request as its position string; defaults to 3 when the "jumpType"
     * argument is absent.
     */
    private int mJumpType;

    private TextImageMixAdapter mAdapter;

    private TextView mClubIntroduceTextView;
    private TextView mClubMemberTextView;

    /**
     * Last successful detail response; null until one arrives, and read by onClick and
     * onJoinClubRequstResult.
     */
    private ClubDetailDao mClubDetailDao;

    private PullToRefreshListView mPullToRefreshListView;

    private static final int CLUB_MEMBER_RESULT = 7001;

    private boolean isSelected = false;

    /**
     * Set just before a detail job is queued and cleared by the first GetAgentDetailEvent handled
     * after that.
     */
    private boolean mWaitingDetails = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mClubId = getArguments().getString("clubId");
        mJumpType = getArguments().getInt("jumpType", 3);
        mAdapter = new TextImageMixAdapter();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View clubHome = inflater.inflate(R.layout.fragment_club_details_home_page, container, false);
        clubHome.findViewById(R.id.club_introduce_parent).setOnClickListener(this);
        clubHome.findViewById(R.id.club_member_parent).setOnClickListener(this);
        mClubIntroduceTextView = (TextView) clubHome.findViewById(R.id.club_introduce_text);
        mClubMemberTextView = (TextView) clubHome.findViewById(R.id.club_member_count);
        mPullToRefreshListView = (PullToRefreshListView) clubHome.findViewById(R.id.list);
        // 阻止PullToRefreshListView自动上拉。
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setAdapter(mAdapter);

        return clubHome;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //简介
            case R.id.club_introduce_parent:
                AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"Agentbriefdescription");
                // Relies on mClubDetailDao having been set by a successful detail load; the intro
                // text passed is whatever the text view currently shows.
                ClubSummaryActivity.jump(getActivity(), mClubIntroduceTextView.getText().toString(), mClubDetailDao.getBriefList());
                break;
            //成员
            case R.id.club_member_parent:
                AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"Agentmembers");
                ClubMembersActivity.jump(getActivity(), mClubId);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubDetailsResultEvent(GetAgentDetailEvent event) {
        // Events that arrive with no request outstanding are dropped, and clearing the flag right
        // after means a second event for the same request is ignored too.
        if (!mWaitingDetails) {
            return;
        }
        mWaitingDetails = false;
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mClubDetailDao = event.getResponse();
            mClubIntroduceTextView.setText(mClubDetailDao.getmDesc());
            // The member count is filled into a format string resource, with getClubNumber()
            // passed as returned.
            mClubMemberTextView.setText(TravelboxApplication.getAppInstance().getResources().getString(R.string.club_homepage_club_member_count_format, mClubDetailDao.getClubNumber()));
            ArrayList<TextImageMixBean> briefList = (ArrayList<TextImageMixBean>) mClubDetailDao.getBriefList();
            // A null brief list leaves the adapter untouched; otherwise its items are appended to
            // whatever the adapter already holds.
            if(briefList != null){
                mAdapter.addAll(briefList);
            }
            if (isLoading()) {
                setLoading(false);
            }
        } else {
            // On failure the page shows the default error view, and the toast uses the server
            // message or, when there is no response, the event message.
            setDefaultErrorMessage();
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinClubRequstResult(JoinClubResultEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // For a club that requires verification, a response with isjoin false leaves the shown
            // count unchanged.
            if (mClubDetailDao.isVerify() && !event.getResponse().isjoin())
                return;
            // The count is parsed from the loaded detail each time and the stored value is never
            // updated. A loaded count of 12 therefore shows 13, and still 13 after a second join
            // event.
            int clubMember = Integer.parseInt(mClubDetailDao.getClubNumber().toString());
            clubMember++;
            mClubMemberTextView.setText(TravelboxApplication.getAppInstance().getResources().getString(R.string.club_homepage_club_member_count_format, clubMember));
            return;
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    /**
     * The job carries no tag. The subscriber only handles a GetAgentDetailEvent while this page
     * is waiting for its own request.
     */
    private void getClubDetails() {
        GetSellerDetailRequest request = new GetSellerDetailRequest();
        // Paging fields are fixed at 0 for this request.
        request.setPageCount(0);
        request.setPageIndex(0);
        request.setSellerid(mClubId);
        request.setPosition(String.valueOf(mJumpType));
        // Set before queuing, so the main-thread result handler already sees it when the event
        // arrives.
        mWaitingDetails = true;
        AgentProductJob job = new AgentProductJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSelected){
            AnalyticalProxy.onPageEnd("俱乐部详情主页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSelected){
            AnalyticalProxy.onPageStart("俱乐部详情主页");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRetry() {
        // The result is delivered on the main thread, so it is handled only after setLoading(true)
        // below has run.
        getClubDetails();
        setLoading(true);
    }

    @Override
    public void onFragmentFirstSelected() {
        // Details load on the first selection only; later selections just report analytics.
        getClubDetails();
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情主页");
    }

    @Override
    public void onFragmentSelected() {
        // A reselection records an event and then restarts the page timer, as the first selection
        // does.
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"AgentHomePage");
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情主页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("俱乐部详情主页");
    }
}
