/*
 * Shows the paginated list of users who follow the profile whose id arrives in the host activity's
 * "userid" extra. Each load builds a request for page mPageIndex of 20 entries and queues a
 * background job. The result comes back as a GetConcernResultEvent on the main thread, where page
 * 0 clears the list, rows are appended and the title is refreshed from the stored fans count.
 * Pull-down resets to page 0, pull-up asks for the next page, and returning from a user's detail
 * page reloads from page 0.
 */
package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.controller.FollowerAdapter;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.event.GetConcernResultEvent;
import com.acme.travelbox.job.GetConcernJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FansFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Type code sent in the request and passed to the job to select fans; FollowFragment uses 2
	 * for followed users.
	 */
	public static final int TYPE_FANS = 1;
	private PullToRefreshListView mFansList;
	/**
	 * Page size; each result's row count is also compared against it to decide whether another
	 * page may exist.
	 */
	private final int mPageCount = 20;
	/**
	 * Zero-based page to request next. It is advanced after every successful result and reset to 0
	 * before a fresh load, which makes the next result replace the list instead of appending to
	 * it.
	 */
	private int mPageIndex = 0;
	private FollowerAdapter mAdapter;
	private String userId;
	private Dialog mProgressDialog;
	private TextView titleText;
	private ImageView backBtn;
	private ImageView addBtn;
	private String fansTitle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getActivity().getIntent().getStringExtra("userid");
		// Registered here and unregistered only in onDestroy, so results posted while the view is
		// stopped still reach onGetConcernResult; any GetConcernResultEvent reaches it, whichever
		// job posted it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_fans, container, false);
		mFansList = (PullToRefreshListView) content.findViewById(R.id.message_list);
		// Only pull-up is enabled until the first result shows whether a full page came back.
		mFansList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mFansList.setShowIndicator(false);
		mFansList.setOnRefreshListener(this);
		mAdapter = new FollowerAdapter(getActivity(), FollowerAdapter.TYPE_FANS);
		mFansList.setAdapter(mAdapter);
		mFansList.setOnItemClickListener(this);
		// Starts the first load (page 0) only once the list and adapter exist, since the result
		// handler touches both.
		loadConcernList();
		return content;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		backBtn = (ImageView) getView().findViewById(R.id.back_img);
		titleText = (TextView) getView().findViewById(R.id.title_text);
		fansTitle = getResources().getString(R.string.fans_title);
		// The string resource is a format pattern filled with the cached fans count; it is filled
		// again after each successful load.
		titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
		backBtn.setOnClickListener(this);
	}

	private void loadConcernList() {
		GetConcernRequest request = new GetConcernRequest();
		request.setUserId(userId);
		request.setType(TYPE_FANS);
		request.setPageCount(mPageCount);
		request.setPageIndex(mPageIndex);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(new GetConcernJob(request, TYPE_FANS));
	}

	/**
	 * Runs on the main thread because it edits views; the refresh indicator is closed first,
	 * whatever the outcome.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetConcernResult(GetConcernResultEvent event) {
		if(mFansList.isRefreshing()){
			mFansList.onRefreshComplete();
		}
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")) {
			// 粉丝个数
			mFansList
					.setMode(event.getResponse().getConcernList().size() != mPageCount ? PullToRefreshBase.Mode.PULL_FROM_START
							: PullToRefreshBase.Mode.BOTH);
			// The server total is saved to preferences so that the title, which reads it through
			// UserInfo, shows the new count.
			PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM, event.getResponse().getConcernSum());
			titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
			if (mPageIndex == 0) {
				mAdapter.clear();
			}
			// Advanced even when the page came back empty.
			mPageIndex += 1;
			if (event.getResponse().getConcernList().size() > 0) {
				mAdapter.addAll(event.getResponse().getConcernList());
				mAdapter.notifyDataSetChanged();
				setLoading(false);
			} else {
				// An empty page shows the empty view only if nothing is listed yet; earlier pages
				// stay visible.
				if (mAdapter.getCount() == 0) {
					setEmpty();
				}
			}
		} else {
			// With nothing on screen, the error view offers a retry that reloads the same page.
			// Otherwise the rows stay and a toast shows the server message, or the event's message
			// when there is no response.
			if (mAdapter.getCount() == 0) {
				setDefaultErrorMessage(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadConcernList();
					}
				});
			} else {
				ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageIndex = 0;
		loadConcernList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadConcernList();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			getActivity().finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checks the adapter's registration first so that repeated onStart calls do not register
		// it twice.
		if (!EventBus.getDefault().isRegistered(mAdapter)) {
			mAdapter.register();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing opens on resume and closes on pause under the same page name.
		AnalyticalProxy.onPageStart("我的粉丝");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("我的粉丝");
	}

	@Override
	public void onStop() {
		super.onStop();
		mAdapter.destory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdapter.destory();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page is reset for any request code, but only a return from a user detail page (code
		// 3, see onItemClick) reloads the list.
		mPageIndex = 0;
		titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
		if (requestCode == 3) {
			loadConcernList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one from the list position to get the adapter index, because the list counts a
		// header row in its positions.
		ConcernBean bean = mAdapter.getItem(position - 1);
		startActivityForResult(JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId()), 3);
	}
}
