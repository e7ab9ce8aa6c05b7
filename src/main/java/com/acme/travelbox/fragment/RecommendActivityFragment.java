/*
 * Shows a two-column staggered grid of recommendations through RecommendActivityController, with a
 * search area run by FindSearchController. Both controllers are built in createSubView and used by
 * the later lifecycle callbacks. Data loads when the activity is created and again each time the
 * fragment is shown, and pending loads are cancelled when it is hidden or its view is destroyed.
 * Page start and end analytics use the same label. They are sent from onResume and onPause only
 * while the fragment is visible, and from switchShowState and switchHideState on visibility
 * changes. Login state is read when the view is created and decides the message icon and what
 * tapping it does.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.FindSearchController;
import com.acme.travelbox.controller.RecommendActivityController;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class RecommendActivityFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


	private PullToRefreshRecyclerView mRecyclerView;
	private RecommendActivityController mFindController;

	private FindSearchController mFindSearchController;

	@Override
	protected ViewGroup createSubView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Read once per view creation; a login after this keeps the old value until the view is
		// rebuilt.
		isLogin = !TextUtils.isEmpty(UserInfo.getToken());
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.fragment_recommend_activity, container, false);

		mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(
				R.id.activity_recommend_recycle_view);

		final RecyclerView refreshableView = mRecyclerView.getRefreshableView();
		// Two vertical columns whose items can differ in height.
		StaggeredGridLayoutManager nLayoutManager = new StaggeredGridLayoutManager(2, 
				StaggeredGridLayoutManager.VERTICAL);
		refreshableView.setLayoutManager(nLayoutManager);
		// Pulling is disabled in the layout's mode.
		mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
		mRecyclerView.setOnRefreshListener(this);
		// The controller gets the root view to find its own children.
		mFindController = new RecommendActivityController(getActivity(), view);

		mFindSearchController = new FindSearchController(view);
		
		if (!isLogin) {
			((ImageView) view.findViewById(R.id.message_center))
					.setImageResource(R.drawable.weidenglu);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This needs mFindController, which is created in createSubView. It loads data; page timing
		// and the event are recorded in onResume.
		mFindController.loadData(false);
		
		// Logged in: records two events and opens MessageActivity. Logged out: sends the user to
		// log in instead.
		getView().findViewById(R.id.message_center).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (isLogin) {
							AnalyticalProxy.onEvent(v.getContext(),
									"zenmewanwodexiaoxi");
							AnalyticalProxy
									.onEvent(v.getContext(),"xiaoxiguang");
							Intent intent = new Intent();
							intent.setClass(getContext(), MessageActivity.class);
							getContext().startActivity(intent);
						} else {
							LoginActivity.toLogin(getContext());
						}

					}
				});
	}

	/**
	 * Set in createSubView before any click can read it.
	 */
	boolean isLogin = false;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending loads; the page end is recorded in onPause.
		mFindController.cancelAll();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		mFindSearchController.onResume();
		
		// Hidden fragments skip analytics here; switchShowState starts the page when they become
		// visible, keeping start and end paired.
		if(!this.isHidden()){
			AnalyticalProxy.onEvent(getActivity(), "shangcheng");
			AnalyticalProxy.onPageStart("商城");
		}


	}

	@Override
	public void onPause() {
		super.onPause();

		mFindSearchController.onPause();
		
		if(!this.isHidden()){
			// Same visibility guard as onResume, so each onPageEnd matches an earlier onPageStart.
			AnalyticalProxy.onPageEnd("商城");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the controller after the view is gone.
		mFindController.clear();
		
		if (mFindSearchController != null ) {
			mFindSearchController.clear();
		}

	}

	@Override
	protected void switchShowState() {
		// Called on becoming visible: records the page start and reloads data.
		AnalyticalProxy.onEvent(getActivity(), "shangcheng");
		AnalyticalProxy.onPageStart("商城");
		
		mFindController.loadData(false);
	}

	@Override
	protected void switchHideState() {
		// Called on being hidden: ends the page and cancels pending loads.
		AnalyticalProxy.onPageEnd("商城");
		
		mFindController.cancelAll();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> view) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> view) {
		Intent intent = new Intent();
		// Extra read by AdvancedSearchActivity, with the key and value as they stand.
		intent.putExtra("getAllLsit", "yes");
		intent.setClass(getContext(), AdvancedSearchActivity.class);
		startActivity(intent);
		// Ends the refresh indicator on the UI thread if a refresh is shown, so it does not keep
		// spinning after the search opens.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRecyclerView.isRefreshing()) {
					mRecyclerView.onRefreshComplete();
				}
			}
		});
	}

}
