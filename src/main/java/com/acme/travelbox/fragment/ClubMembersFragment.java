/*
 * Shows one club's members in rows of four, under a header with the club name, member count and
 * image, with pull-to-refresh paging. getClubMember queues a GetClubMemberJob for the current
 * page. Its result comes back on the main thread as GetClubMemberResultEvent, refreshes the
 * header, and replaces the rows for page 0 or adds to them for later pages before the page index
 * advances. Pull-down resets to page 0, while pull-up and retry reuse the current index.
 */
package com.acme.travelbox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ClubMember;
import com.acme.travelbox.bean.request.GetClubMemberRequest;
import com.acme.travelbox.controller.ClubMembersAdapter;
import com.acme.travelbox.dao.ClubMemberDao;
import com.acme.travelbox.event.GetClubMemberResultEvent;
import com.acme.travelbox.job.GetClubMemberJob;
import com.acme.travelbox.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ClubMembersFragment extends LoadingFragment implements
		PullToRefreshBase.OnRefreshListener2 {

	private String mClubId;
	/**
	 * Twenty members per request gives at most five rows of four.
	 */
	private final int mPageCount = 20;
	private int mPageIndex;
	private ClubMembersAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private SimpleDraweeView clubLogo;
	private TextView clubMemberCount;
	private TextView clubName;

	/**
	 * Stores the club id under "clubId", which onCreate reads back, so the fragment is meant to be
	 * built through this method.
	 */
	public static ClubMembersFragment createInstance(String clubId) {
		ClubMembersFragment instance = new ClubMembersFragment();
		Bundle args = new Bundle();
		args.putString("clubId", clubId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mClubId = getArguments().getString("clubId");
		mAdapter = new ClubMembersAdapter();
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mPullToRefreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.fragment_club_membersragment, container, false);
		View headerView = inflater.inflate(
				R.layout.layout_club_member_header,
				mPullToRefreshListView.getRefreshableView(), false);
		clubName = (TextView) headerView.findViewById(R.id.club_name);
		clubLogo = (SimpleDraweeView) headerView.findViewById(R.id.club_logo);
		clubMemberCount = (TextView) headerView
				.findViewById(R.id.club_member_count);
		mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		return mPullToRefreshListView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page once the activity exists; mPageIndex starts at 0, so this result
		// clears the adapter.
		getClubMember();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onRetry() {
		getClubMember();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mPageIndex = 0;

		getClubMember();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getClubMember();
	}

	/**
	 * There is no tag check here, so every GetClubMemberResultEvent posted on the bus is handled
	 * by this fragment.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetClubMemberResultEvent(GetClubMemberResultEvent event) {

		mPullToRefreshListView.onRefreshComplete();
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")) {
			ClubMemberDao clubDao = event.getResponse();
			clubName.setText(clubDao.getCLubName());
			clubMemberCount.setText(TravelboxApplication.getAppInstance()
					.getResources()
					.getString(R.string.club_member_count, clubDao.getCount()));
			// The header image is set only when a URL is present; otherwise the previous image
			// stays.
			if (clubDao.getClubBgUrl() != null) {
				clubLogo.setImageURI(Uri.parse(clubDao.getClubBgUrl()));
			}
			// Page 0 clears the old rows. On a later page that comes back empty while rows are
			// shown, a no-more-data toast appears.
			if (mPageIndex == 0) {
				mAdapter.clear();
			} else if (mAdapter.getCount() > 0
					&& event.getResponse().getClubMembers().size() == 0) {
				ToastUtil.showToast(getActivity(), R.string.nomore_data);
			}
			// Advanced even when the page is empty, so the next pull-up asks for the following
			// page.
			mPageIndex++;
			// group members into rows of four for the adapter
			List<ClubMember[]> list = new ArrayList<ClubMember[]>();
			ClubMember[] members = null;
			int count = clubDao.getClubMembers().size();
			for (int i = 0; i < count; i++) {
				// Example: 10 members make the rows [0–3], [4–7] and [8, 9, null, null]; a new
				// array starts at every multiple of four, and unused trailing slots stay null.
				int position = i % 4;
				if (position == 0) {
					members = new ClubMember[4];
					list.add(members);
				}
				members[position] = clubDao.getClubMembers().get(i);
			}
			mAdapter.addAll(list);
			if (isLoading()) {
				setLoading(false);
			}
		} else {
			// The error view appears only when nothing is shown; otherwise the existing rows stay
			// and only the toast appears.
			if (mAdapter.getCount() == 0) {
				setDefaultErrorMessage();
			}
			ToastUtil.showToast(event.getResponse() == null ? event
					.getMessage() : event.getResponse().getMsg());
		}
		mPullToRefreshListView.onRefreshComplete();

	}

	/**
	 * Builds the request from the current page index, the fixed page size and the club id, and
	 * queues it in the background.
	 */
	private void getClubMember() {
		GetClubMemberRequest request = new GetClubMemberRequest();
		request.setPageIndex(mPageIndex);
		request.setPageCount(mPageCount);
		request.setClubId(mClubId);

		GetClubMemberJob job = new GetClubMemberJob(request);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(job);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and to onPageEnd in onPause, so each start
		// has a matching end.
		AnalyticalProxy.onPageStart("\u4ff1\u4e50\u90e8\u6210\u5458\u9875\u9762");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("\u4ff1\u4e50\u90e8\u6210\u5458\u9875\u9762");
	}
}
