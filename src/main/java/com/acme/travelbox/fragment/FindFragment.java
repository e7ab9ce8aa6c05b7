/*
 * Hosts the discovery screen: a pull-to-refresh recycler whose content, loading and lifecycle are
 * handed to SFindController, plus a message-center icon. The icon opens messages when a login
 * token exists and the login screen otherwise. Showing the screen (switchShowState, also called
 * from onActivityCreated) starts analytics and loads data, and hiding it (switchHideState, also
 * called from onDestroyView) cancels the controller's work. The mPageStarted flag makes page start
 * and page end report once each, even when both the lifecycle callbacks and the show/hide switches
 * fire.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.find.SFindController;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 发现fragment
 * 
 */
public class FindFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	private PullToRefreshRecyclerView mRecyclerView;
	private SFindController mFindController;
	ImageView messageCenter;
	/**
	 * Recomputed from the stored token on creation, on resume and on each icon tap, since the
	 * login state can change while this screen is kept.
	 */
	boolean isLogin = false;
	/**
	 * True between a reported page start and its matching end.
	 */
	private boolean mPageStarted = false;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isLogin = !TextUtils.isEmpty(UserInfo.getToken());
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.find_fragment, container, false);
		mRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.find_recycle_view);
		mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRecyclerView.setOnRefreshListener(this);
		mFindController = new SFindController(getActivity(), rootView, this);

		messageCenter = (ImageView) rootView.findViewById(R.id.message_center);
		if (!isLogin) {
			messageCenter.setImageResource(R.drawable.weidenglu);
		} else {
			messageCenter.setImageResource(R.drawable.ic_message);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticalProxy.onEvent(getActivity(), "faxian");
		AnalyticalProxy.onEvent(getActivity(), "shouye");
		// Called directly so that the first display loads data without waiting for a show switch.
		switchShowState();
		getView().findViewById(R.id.message_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rechecks the token at tap time instead of relying on the value from the last
				// resume.
				isLogin = !TextUtils.isEmpty(UserInfo.getToken());
				if (isLogin) {
					AnalyticalProxy.onEvent(v.getContext(), "zenmewanwodexiaoxi");
					AnalyticalProxy.onEvent(v.getContext(), "xiaoxiguang");
					Intent intent = new Intent();
					intent.setClass(getContext(), MessageActivity.class);
					getContext().startActivity(intent);
				} else {
					LoginActivity.toLogin(getContext());
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		switchHideState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		mFindController.onResume();
		isLogin = !TextUtils.isEmpty(UserInfo.getToken());
		if (!isLogin) {
			messageCenter.setImageResource(R.drawable.weidenglu);
		} else {
			messageCenter.setImageResource(R.drawable.ic_message);
		}
		// A hidden fragment still gets onResume, so page timing starts only when this one is
		// visible; onPause mirrors the check.
		if (!isHidden()) {
			startPage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mFindController.onPause();
		if (!isHidden()) {
			endPage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFindController.clear();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
	}

	@Override
	protected void switchShowState() {
		startPage();
		// Loads with false each time the screen is shown, then resumes the controller.
		mFindController.loadData(false);
		mFindController.onResume();
	}

	@Override
	protected void switchHideState() {
		endPage();
		// Cancels pending controller work before pausing the controller.
		mFindController.cancelAll();
		mFindController.onPause();
	}

	private void startPage() {
		// Ignored when a page is already started, so a resume that follows a show switch does not
		// open a second page session.
		if (!mPageStarted) {
			mPageStarted = true;
			AnalyticalProxy.onEvent(getActivity(), "shouye");
			AnalyticalProxy.onPageStart("发现");
		}
	}

	private void endPage() {
		if (mPageStarted) {
			mPageStarted = false;
			AnalyticalProxy.onPageEnd("发现");
		}
	}
}
