/*
 * Lists group-chat live streams with paging by pull-to-refresh in both directions, and the same
 * list doubles as a search result view. A normal load and a search each queue a GetLiveListJob
 * tagged NORMAL_LOAD or SEARCH_LOAD. Both results arrive as the same event type, and the two
 * subscribers split them by tag, each with its own page counter. isSearchPage decides which path
 * pull gestures follow, and the search-bar callbacks switch into or out of search. A join-live
 * event opens the chat screen for the tapped stream, and selection, resume and pause report page
 * start and end to analytics.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.LiveBean;
import com.acme.travelbox.bean.request.GetLiveListRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.controller.ChatLiveAdapter;
import com.acme.travelbox.event.AddTravelsSuccEvent;
import com.acme.travelbox.event.GetLiveListResultEvevnt;
import com.acme.travelbox.event.JoinGroupLiveResultEvent;
import com.acme.travelbox.job.GetLiveListJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * 看直播
 */
public class ChatLiveFragment extends UnifySearchLoadingFragment implements
		PullToRefreshBase.OnRefreshListener2 {


	/**
	 * Root view of the layout; its inner RecyclerView holds the adapter.
	 */
	PullToRefreshRecyclerView liveListView;
	/**
	 * Page size sent with every request; a first page shorter than this means there is no more
	 * data.
	 */
	private int pageCount = 10;
	/**
	 * Next page to request for the normal list; set to 0 for a fresh load and advanced once per
	 * successful normal result.
	 */
	private int pageIndex;


	private ChatLiveAdapter mAdapter;
	private String searchText;
	private boolean isSearchPage = false;
	/**
	 * Next page to request while searching, counted separately from pageIndex.
	 */
	private int mSearchPageIndex = 0;

	public static final int NORMAL_LOAD = 1;
	public static final int SEARCH_LOAD = 2;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup
			container, Bundle
			savedInstanceState) {
		liveListView = (PullToRefreshRecyclerView) inflater
				.inflate(R.layout.fragment_chat_live,container,false);

		liveListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new ChatLiveAdapter(getActivity());
		liveListView.getRefreshableView().setAdapter(mAdapter);
		liveListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		liveListView.setOnRefreshListener(this);
		// The first page loads as soon as the view is built, not when the tab is selected.
		getLiveList();
		return liveListView;
	}

	/**
	 * 下拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts from the first page of whichever list is showing.
		if (isSearchPage) {
			mSearchPageIndex = 0;
			startSearch(searchText);
		} else {
			pageIndex = 0;
			getLiveList();
		}
	}

	/**
	 * 上拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up asks for the next page using the current counter, without resetting it.
		if (isSearchPage) {
			startSearch(searchText);
		} else {
			getLiveList();
		}
	}


	public void getLiveList() {
		GetLiveListRequest request = new GetLiveListRequest();
		// An empty name asks for the unfiltered list; doSearch puts the keyword here instead.
		request.setLiveName("");

		request.setPageCount(pageCount);
		request.setPageIndex(pageIndex);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new
				GetLiveListJob(request, String.valueOf(NORMAL_LOAD)));
	}

	public void doSearch(String keyword) {
		GetLiveListRequest request = new GetLiveListRequest();
		request.setPageCount(pageCount);
		request.setPageIndex(mSearchPageIndex);
		request.setLiveName(keyword);

		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new
				GetLiveListJob(request, String.valueOf(SEARCH_LOAD)));
	}

	private void startSearch(String keyword) {
		isSearchPage = true;
		searchText = keyword;
		// This resets the normal-list counter, not mSearchPageIndex; each caller resets that one
		// itself before calling.
		pageIndex = 0;
		doSearch(searchText);
	}


	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetLiveListResultEvevnt(GetLiveListResultEvevnt result) {
		// search results are handled in onSearchResult
		if (!String.valueOf(NORMAL_LOAD).equals(result.getTag())) {
			return;
		}
		// Stops the refresh spinner before either the success or the failure handling.
		liveListView.onRefreshComplete();
		if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
			List<LiveBean> liveList = result.getResponse().getLiveList();
			boolean noMoreData = false;
			// Example: with pageCount 10, a first page of 7 items sets noMoreData, so only
			// pull-down stays enabled; a full page of 10 keeps both directions. A short page after
			// the first does not change the mode.
			if (liveList == null || (pageIndex == 0 && liveList.size() < pageCount)) {
				noMoreData = true;
			}
			if (noMoreData) {
				liveListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				liveListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// A missing list is treated as empty so that the size checks below can run.
			if (liveList == null) {
				liveList = Collections.emptyList();
			}
			// Page 0 replaces the list; a later empty page while items are already shown just
			// tells the user there is no more data.
			if (pageIndex == 0) {
				mAdapter.clear();
			} else if (mAdapter.getItemCount() > 0 && liveList.size() == 0) {
				ToastUtil.showToast(getActivity(), R.string.nomore_data);
			}
			// The counter advances even when the page came back empty.
			pageIndex++;
			if (liveList.size() > 0) {
				mAdapter.addAll(liveList);
				mAdapter.notifyDataSetChanged();
				setLoading(false);
			} else {
				if (mAdapter.getItemCount() == 0) {
					setEmpty();
				}
			}
		} else {
			// The message comes from the event when there is no response, else from the response;
			// the retry view replaces the list only when it is empty.
			ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result
					.getResponse().getMsg());
			if (mAdapter.getItemCount() == 0) {
				setDefaultErrorMessage(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getLiveList();
					}
				});
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onSearchResult(GetLiveListResultEvevnt result) {
		// Only search-tagged results are handled here; normal ones are taken by
		// onGetLiveListResultEvevnt.
		if (String.valueOf(SEARCH_LOAD).equals(result.getTag())) {
			liveListView.onRefreshComplete();
			if (result.getState() == 0 && result.getResponse().getStatus()
					.equals("0")) {
				List<LiveBean> liveList = result.getResponse().getLiveList();
				if (liveList == null) {
					liveList = Collections.emptyList();
				}
				// Same page handling as the normal path, except that this path never changes the
				// pull mode.
				if (mSearchPageIndex == 0) {
					mAdapter.clear();
				} else if (mAdapter.getItemCount() > 0 && liveList.size() == 0) {
					ToastUtil.showToast(getActivity(), R.string.nomore_data);
				}
				mSearchPageIndex++;
				if (liveList.size() > 0) {
					mAdapter.addAll(liveList);
					mAdapter.notifyDataSetChanged();
					setLoading(false);
				} else {
					if (mAdapter.getItemCount() == 0) {
						setEmpty();
					}
				}
			} else {
				ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result
						.getResponse().getMsg());
				if (mAdapter.getItemCount() == 0) {
					setDefaultErrorMessage(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startSearch(searchText);
						}
					});
				}
			}
		}
	}


	/**
	 * 点击直播后事件，获取群组信息，跳转聊天界面
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onJoinLiveResultEvent(JoinGroupLiveResultEvent event) {
		hideProgress();
		if (CommonResponseProcessUtil.process(getActivity(), event)) {
			// Type "0" means joining worked; the event tag carries the LiveBean of the stream that
			// was tapped.
			if ("0".equals(event.getResponse().getType())) {
				/**
				 * 1.进入直播
				 * 2.获取群组信息，获取不到直接显示错误信息
				 * 3.获取成功启动会话界面，传递群组信息
				 */
				LiveBean bean = (LiveBean) event.getTag();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
				chatGroupNickName.setCurUserId(UserInfo.getUId());
				chatGroupNickName.setGroupSourceId(bean.getLiveId());
				chatGroupNickName.setGroupType(EaseConstant.TO_CHAT_LIVE_TYPE);
				chatGroupNickName.setUserId(bean.getUserId());
				chatGroupNickName.setGroupNickName(bean.getLiveName());
				chatGroupNickName.setGroupAvtar(bean.getHeadPicurl());
				// The same group id is stored here and passed as the chat target user id below.
				chatGroupNickName.setGroupId(bean.getHxGroupId());

				intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
				intent.putExtra(EaseConstant.EXTRA_USER_ID, bean.getHxGroupId());
				bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getContext(), R.string.join_group_live_chat_fail_text);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAddTravelsSuccEvent(AddTravelsSuccEvent event) {
		// A new travel post reloads the normal list from its first page.
		pageIndex = 0;
		getLiveList();
	}

	/**
	 * True while this tab is selected; onResume and onPause only report page start and end to
	 * analytics in that case.
	 */
	private boolean isSelected;

	@Override
	public void onResume() {
		super.onResume();
		if(isSelected) AnalyticalProxy.onPageStart("一起玩直播列表页");
	}

	@Override
	public void onPause() {
		super.onPause();
		if(isSelected)AnalyticalProxy.onPageEnd("一起玩直播列表页");
	}

	@Override
	public void onFragmentFirstSelected() {
		isSelected = true;
		AnalyticalProxy.onPageStart("一起玩直播列表页");
	}

	@Override
	public void onFragmentSelected() {
		AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"AgentCommentList");
		isSelected = true;
		AnalyticalProxy.onPageStart("一起玩直播列表页");
	}

	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();
		isSelected = false;
		AnalyticalProxy.onPageEnd("一起玩直播列表页");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels background jobs with this tag before unregistering from the bus.
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,
				TagConstraint.ANY, "get_live_list_job_tag");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void backClick() {
		// Leaving search resets both counters and reloads the normal list.
		isSearchPage = false;
		mSearchPageIndex = 0;
		pageIndex = 0;
		getLiveList();
	}

	@Override
	public void startSearchClick(String s) {
		mSearchPageIndex = 0;
		startSearch(s);
	}

	@Override
	public void onEditorTextChanged() {
		// Editing the query restarts search paging, but no request is sent until a search is
		// started.
		mSearchPageIndex = 0;
	}

	@Override
	public void onOnEditorActionClick(String s) {
		mSearchPageIndex = 0;
		startSearch(s);
	}
}
