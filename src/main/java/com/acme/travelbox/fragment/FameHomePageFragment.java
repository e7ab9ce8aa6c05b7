/*
 * Shows an expert's introduction as a list, fetched in the background only when the tab is first
 * selected and delivered back over EventBus. onCreate registers with the bus and reads the user id
 * from the "famebean" argument. getFameDetails tags its job with that id, and the result handler
 * fills FameBlendAdapter or shows an empty or error message. isSelected pairs analytics page start
 * and end calls across tab selection and pause/resume.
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
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.FameContentBean;
import com.acme.travelbox.bean.request.GetFameDetailRequest;
import com.acme.travelbox.controller.FameBlendAdapter;
import com.acme.travelbox.event.GetFameDetailResultEvent;
import com.acme.travelbox.job.GetFameDetailJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class FameHomePageFragment extends LoadingFragment{

	private PullToRefreshRecyclerView introduceContentList;
	
	private FameBlendAdapter mAdapter;
	
	/**
	 * True while this tab is the selected one; onPause and onResume log page end and start only
	 * then.
	 */
	private boolean isSelected = false;
	
	private String mFameUserId;
	
	private FameBean mFameBean;

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mFameBean = (FameBean) getArguments().getSerializable("famebean");
		if(mFameBean != null)
			mFameUserId = mFameBean.getFameUserId();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.fragment_fame_home_page, container, false);
		introduceContentList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.introduce_list);
		// Pull-to-refresh is off, so the list is filled only by the fetch and by retries.
		introduceContentList.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new FameBlendAdapter(getContext());
		introduceContentList.getRefreshableView().setAdapter(mAdapter);
		introduceContentList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetFameDetailsResultEvent(GetFameDetailResultEvent event){
		// Another expert's page, still open behind this one, loads its own intro under its own id.
		if (!mFameUserId.equals(event.getTag()))
			return;
		// State 0 with status "0" counts as success; any other state or status shows the default
		// error and a toast taken from the response message, or from the event message when no
		// response arrived.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			List<FameContentBean> introduces = event.getResponse().getFameContentList();
			if(introduces != null){
				mAdapter.addAll(introduces);
			}
			
			// Loading is turned off before the empty check, so a null or empty list still ends
			// loading and then gets the no-intro message.
			if (isLoading())
				setLoading(false);
			if(introduces == null || introduces.size() == 0){
				setMessage(R.string.have_no_intro);
			}
		} else {
			setDefaultErrorMessage();
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}
	}

	private void getFameDetails() {
		GetFameDetailRequest request = new GetFameDetailRequest();
		// Page count and index are both 0 for this request; the tag set below is the user id the
		// result handler compares against.
		request.setPageCount(0);
		request.setPageIndex(0);
		request.setUserId(mFameUserId);
		GetFameDetailJob job = new GetFameDetailJob(request);
		job.setTag(mFameUserId);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(isSelected)
			AnalyticalProxy.onPageEnd("达人主页简介");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSelected) {
			AnalyticalProxy.onPageStart("达人主页简介");
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_detail_job_tag");
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onRetry() {
		// Re-sends the same request and shows the loading state again.
		getFameDetails();
		setLoading(true);
	}
	
	@Override
	public void onFragmentFirstSelected() {
		getFameDetails();
		isSelected = true;
		AnalyticalProxy.onPageStart("达人主页简介");
	}

	@Override
	public void onFragmentSelected() {
		AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "darenjianjie");
		isSelected = true;
		AnalyticalProxy.onPageStart("达人主页简介");
	}
	
	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();
		isSelected = false;
		AnalyticalProxy.onPageEnd("达人主页简介");
	}
	
}
