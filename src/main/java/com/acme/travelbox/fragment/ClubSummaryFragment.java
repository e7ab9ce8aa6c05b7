/*
 * Shows a club's text-and-image summary in a recycler list. The data is fetched when the fragment
 * is first selected in its host, and again on retry. getClubDetails sends a request built from the
 * club id and jump type in the arguments, and raises mWaitingDetails. The EventBus handler acts
 * only while that flag is set: it clears the flag, then fills the adapter or shows the error
 * state. The host's selection callbacks and the pause and resume methods keep page analytics start
 * and end paired, with isSelected deciding whether pause and resume report.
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
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.bean.request.GetSellerDetailRequest;
import com.acme.travelbox.controller.TextImageMixRecycleAdapter;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.BaseResponseEvent;
import com.acme.travelbox.job.AgentProductJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class ClubSummaryFragment extends LoadingFragment {
    
    private ClubDetailDao mClubDetailDao;
    private PullToRefreshRecyclerView mPullToRefreshRecycleView;
    private TextImageMixRecycleAdapter mAdapter;
    private String mClubId;
    private int mJumpType;
    /**
     * True while this page is the selected one; onPause and onResume report page analytics only
     * when it is set.
     */
    private boolean isSelected = false;

    /**
     * Raised just before the details job is queued and cleared by the first result handled, so
     * other results of the same type are ignored.
     */
    private boolean mWaitingDetails = false;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mClubId = getArguments().getString("clubId");
        // The jump type defaults to 3 when the argument is absent, and is sent as the request's
        // position.
        mJumpType = getArguments().getInt("jumpType",3);
        // The adapter is created once per fragment instance and attached to each content view
        // built later.
        mAdapter = new TextImageMixRecycleAdapter(getContext());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_summary, container, false);
        mPullToRefreshRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.list);
        // Pulling is disabled, so the list reloads only through onRetry.
        mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshRecycleView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(subClass = ClubDetailDao.class, threadMode = ThreadMode.MainThread)
    public void onGetClubDetailsResultEvent(BaseResponseEvent event) {
        // The job carries no tag: only the result this page is waiting for is taken.
        if (!mWaitingDetails) {
            return;
        }
        mWaitingDetails = false;
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            // The response is cast to ClubDetailDao, the type named in the subscription.
            mClubDetailDao = (ClubDetailDao) event.getResponse();
            ArrayList<TextImageMixBean> briefList = (ArrayList<TextImageMixBean>) mClubDetailDao.getBriefList();
            // A null brief list leaves the adapter unchanged but still ends the loading state.
            if (briefList != null) {
                mAdapter.addAll(briefList);
            }
            if (isLoading()) {
                setLoading(false);
            }
        } else {
            // A failure shows the default error view, plus a toast with the server message or,
            // when there is no response, the event's own message.
            setDefaultErrorMessage();
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    private void getClubDetails() {
        GetSellerDetailRequest request = new GetSellerDetailRequest();
        request.setPageCount(0);
        request.setPageIndex(0);
        request.setSellerid(mClubId);
        request.setPosition(String.valueOf(mJumpType));
        // The flag is set before the job is queued, so a result that arrives quickly is not
        // dropped by the handler's check.
        mWaitingDetails = true;
        AgentProductJob job = new AgentProductJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("俱乐部详情主页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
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
        getClubDetails();
        // Puts the page back into its loading state while the new request runs.
        setLoading(true);
    }

    @Override
    public void onFragmentFirstSelected() {
        // The details are first requested here, on the first selection, and not when the view is
        // created.
        getClubDetails();
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情主页");
    }

    @Override
    public void onFragmentSelected() {
        // Each later selection logs the event and starts page analytics again, without reloading.
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"AgentHomePage");
        isSelected = true;
        AnalyticalProxy.onPageStart("俱乐部详情主页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        // Clearing the flag keeps a later onPause from ending the page a second time.
        isSelected = false;
        AnalyticalProxy.onPageEnd("俱乐部详情主页");
    }
}
