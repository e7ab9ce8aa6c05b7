/*
 * Shows the users the signed-in account follows, backed by the local ConcernBean table. A network
 * job (type 2) is queued on creation and after returning from a user's detail page; its result
 * event refreshes the title from the server total and then fills the list with the newest 20 local
 * rows. Pulls queue GetConcernFromLocalJob for page mPageIndex and receive a plain
 * List<ConcernBean> event. Every change in the search box queries the table by nickname and
 * replaces the list, and the add button opens AddFriendActivity, whose return reloads from local
 * storage.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.AddFriendActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.controller.FollowerAdapter;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.db.ConcernBeanDao;
import com.acme.travelbox.event.GetConcernResultEvent;
import com.acme.travelbox.job.GetConcernFromLocalJob;
import com.acme.travelbox.job.GetConcernJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 关注
 * 
 */
public class FollowFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Type code for followed users, sent in the request and to the job; FansFragment uses 1.
	 */
	public static final int TYPE_FOLLOW = 2;
	private PullToRefreshListView mFollowList;
	/**
	 * Row limit for the local query that runs after a network result; the network request itself
	 * carries no page size.
	 */
	private final int mPageCount = 20;
	/**
	 * Next page for local loads. It is reset to 0 so that the next result replaces the list, and
	 * it is advanced after each result.
	 */
	private int mPageIndex = 0;
	private FollowerAdapter mAdapter;
	private TextView titleText;
	private ImageView backBtn;
	private ImageView addBtn;
	String followTitle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays registered until onDestroy, and any GetConcernResultEvent posted reaches this
		// handler, whichever job posted it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_follow, container, false);
		mFollowList = (PullToRefreshListView) content.findViewById(R.id.message_list);
		// Both pull directions are enabled from the start; unlike the fans list, results never
		// change the mode.
		mFollowList.setMode(PullToRefreshBase.Mode.BOTH);
		mFollowList.setShowIndicator(false);
		mFollowList.setOnRefreshListener(this);
		mAdapter = new FollowerAdapter(getActivity(), FollowerAdapter.TYPE_FOLLOWER);
		mFollowList.setAdapter(mAdapter);
		mFollowList.setOnItemClickListener(this);
		loadConcernList();
		return content;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addBtn = (ImageView) getView().findViewById(R.id.add_img);
		titleText = (TextView) getView().findViewById(R.id.title_text);
		followTitle = getResources().getString(R.string.follow_title);
		titleText.setText(String.format(followTitle, UserInfo.getFollowNum()));
		// Must run before the next line: backBtn is looked up inside initSearchArea, so setting
		// its listener earlier would hit a null field.
		initSearchArea();
		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
	}

	private void loadConcernList() {
		GetConcernRequest request = new GetConcernRequest();
		// Always asks for the signed-in user's list, with no page index or size.
		request.setUserId(UserInfo.getUId());
		request.setType(TYPE_FOLLOW);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(new GetConcernJob(request, TYPE_FOLLOW));
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetConcernResult(GetConcernResultEvent event) {
		if(mFollowList.isRefreshing()){
			mFollowList.onRefreshComplete();
		}
		// The title takes the server total whenever a response exists, even a failed one.
		if (event.getResponse() != null) {
			titleText.setText(String.format(followTitle, event.getResponse().getConcernSum()));
		}
		if(concernBeanDao==null){
			concernBeanDao = TravelboxApplication.getDaoSession()
					.getConcernBeanDao();
		}
		// The rows shown come from the local table, newest Id first and capped at 20, not from the
		// response list. The query runs before the status check, so it also runs on failure.
		List<ConcernBean> concernBeanList = concernBeanDao.queryBuilder()
				.limit(mPageCount).orderDesc(ConcernBeanDao.Properties.Id)
				.list();
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")) {
			if (mPageIndex == 0) {
				mAdapter.clear();
			}
			// Advanced so that a later pull-up asks the local job for the following page.
			mPageIndex += 1;

			if (concernBeanList.size() > 0) {
				mAdapter.addAll(concernBeanList);
				mAdapter.notifyDataSetChanged();
				setLoading(false);
			} else {
				if (mAdapter.getCount() == 0) {
					setEmpty();
				}
			}
		} else {
			// On failure with an empty list, the error view retries the network load. With rows on
			// screen only a toast appears, using the server message, or the event message when
			// there is no response.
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

	private EditText mSearchEditor;
	private TextView mSearchClickBtn;
	private ImageView mRestEditorBtn;

	private void initSearchArea() {
		View parent = getView();
		if (parent != null) {
			initSearchEditor();
			// backBtn and the clear button are looked up here with the search header; nothing is
			// set up when the view is gone.
			backBtn = (ImageView) parent.findViewById(R.id.back_img);
			mRestEditorBtn = (ImageView) parent.findViewById(R.id.cancel);
			mRestEditorBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires the watcher, which hides this button and reruns the
					// search with an empty string.
					mSearchEditor.setText("");
				}
			});
		}
	}

	private void initSearchEditor() {
		View parent = getView();
		if (parent != null) {
			mSearchEditor = (EditText) parent.findViewById(R.id.title_search_text);
			mSearchEditor.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// On every keystroke the clear button is hidden for empty text and shown
					// otherwise, and the search runs at once.
					if (mSearchEditor.getText() != null) {
						mRestEditorBtn.setVisibility(StrUtil.isEmpty(mSearchEditor.getText().toString()) ? View.GONE
								: View.VISIBLE);
						startSearch();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}

	private void loadConcernListFromLocal() {
		// The job's result arrives as a List<ConcernBean> event in
		// onLoadConcernListFromLocalResult.
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetConcernFromLocalJob(mPageIndex));
	}

	/**
	 * Handles a local page: page 0 replaces the list, while an empty later page, with rows already
	 * shown, raises a toast saying there is no more data. The title uses the cached follow count
	 * here, not a server total.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onLoadConcernListFromLocalResult(List<ConcernBean> concernBeanList) {
		titleText.setText(String.format(followTitle, UserInfo.getFollowNum()));
		mFollowList.onRefreshComplete();
		if (mPageIndex == 0) {
			mAdapter.clear();
		} else if (mAdapter.getCount() > 0 && concernBeanList.size() == 0) {
			ToastUtil.showToast(getActivity(), R.string.nomore_data);
		}
		// Advanced even for an empty page, so repeated pull-ups keep asking for later pages.
		mPageIndex += 1;
		if (concernBeanList.size() > 0) {
			mAdapter.addAll(concernBeanList);
			mAdapter.notifyDataSetChanged();
			setLoading(false);
		} else {
			if (mAdapter.getCount() == 0) {
				setEmpty();
			}
		}
	}

	ConcernBeanDao concernBeanDao = null;
	String searchText;

	private void startSearch() {
		searchText = mSearchEditor.getText().toString();
		if (concernBeanDao == null) {
			concernBeanDao = TravelboxApplication.getDaoSession().getConcernBeanDao();
		}
		// Matches nicknames that contain the typed text anywhere. Empty text gives LIKE '%%',
		// which matches every row with a non-null nickname. Results are ordered newest Id first
		// and are not paged.
		List<ConcernBean> list = concernBeanDao.queryBuilder()
				.where(ConcernBeanDao.Properties.NickName.like("%" + searchText + "%"))
				.orderDesc(ConcernBeanDao.Properties.Id).list();
		// When nothing matches, the empty view is shown but the adapter's earlier rows are left in
		// place.
		if (list.size() == 0) {
			setEmpty();
		} else {
			setEmpty(false);
			mAdapter.clear();
			mAdapter.addAll(list);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over from page 0 of local data instead of going to the network.
		mPageIndex = 0;
		loadConcernListFromLocal();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadConcernListFromLocal();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			getActivity().finish();
		} else if (v == addBtn) {
			Intent intent = new Intent(getActivity(), AddFriendActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPageIndex = 0;
		titleText.setText(String.format(followTitle, UserInfo.getFollowNum()));
		// Code 0 comes from the add-friend screen and reloads local data; code 1 comes from a user
		// detail page and reloads from the network. The page is reset and the title redrawn for
		// any code.
		if (requestCode == 0) {
			loadConcernListFromLocal();
		} else if (requestCode == 1) {
			loadConcernList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers the adapter only if it is not already on the bus, since onStart can run many
		// times.
		if (!EventBus.getDefault().isRegistered(mAdapter)) {
			mAdapter.register();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticalProxy.onPageStart("关注页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("关注页面");
	}

	@Override
	public void onStop() {
		super.onStop();
		mAdapter.destory();
	}

	@Override
	protected void switchHideState() {
		super.switchHideState();
	}

	@Override
	protected void switchShowState() {
		super.switchShowState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one from the list position to get the adapter index, because the list counts a
		// header row. Result code 1 routes the return through onActivityResult, which reloads from
		// the network.
		ConcernBean bean = mAdapter.getItem(position - 1);
		startActivityForResult(
				JumpDelegateUtil.userDetailPage(bean, bean.getUserId(), bean.getFameId(), bean.getIsConcern()), 1);
	}
}
