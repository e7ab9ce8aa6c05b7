/*
 * Lists experts page by page in two modes, normal and keyword search, sharing one FameAdapter and
 * one pull-to-refresh list. Loads are background GetFameListJobs tagged "1" (NORMAL_LOAD) or "2"
 * (SEARCH_LOAD). Both result handlers receive every GetFameListResultEvevnt and each keeps only
 * its own tag, while isSearchPage decides which page counter and loader the pull gestures drive.
 * The first normal page is requested as soon as the view is created, so setMySelf must be called
 * before that, since the adapter and every request read isMySelf.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.GetFameListRequest;
import com.acme.travelbox.controller.FameAdapter;
import com.acme.travelbox.event.FameFansChangedEvent;
import com.acme.travelbox.event.GetFameListResultEvevnt;
import com.acme.travelbox.job.GetFameListJob;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class FameListFragment extends UnifySearchLoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Items requested per page in both modes.
	 */
	public static final int PAGE_COUNT = 10;

	public static final int NORMAL_LOAD = 1;
	public static final int SEARCH_LOAD = 2;

	private PullToRefreshListView fameList;

	private FameAdapter fameAdapter;
	
	private EditText mSearchEditor;

	private String searchText;

	/**
	 * True from the first search until backClick; while set, normal-load results are ignored and
	 * pulls drive the search counter.
	 */
	private boolean isSearchPage = false;

	/**
	 * Separate counters let normal and search results page independently; each holds the index of
	 * the next page to request and rises after every successful response, even an empty one.
	 */
	private int mSearchPageIndex = 0;

	private int mPageIndex = 0;
	
	private boolean isSelected;
	
	private  boolean  isMySelf=false;
	
	   /**
	    * Editor the pull handlers re-read the keyword from; when it is unset, the last keyword in
	    * searchText is reused.
	    */
	   public void setSearchText(EditText searchText){
		 this.mSearchEditor=searchText;
	   }
	   
	   public void setMySelf(boolean  isMySelf){
		   this.isMySelf=isMySelf;
	   }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.fragment_fame_list, container, false);
		fameList = (PullToRefreshListView) mContentView.findViewById(R.id.fame_list);
		// BOTH enables pull-down, which goes back to page 0, and pull-up, which requests the next
		// page.
		fameList.setMode(PullToRefreshBase.Mode.BOTH);
		fameList.setShowIndicator(false);
		fameAdapter = new FameAdapter(this, "myfamelist");
		fameAdapter.setMySelf(isMySelf);
		fameList.setAdapter(fameAdapter);
		fameList.setOnScrollListener(new FrescoScrollListener());
		fameList.setOnRefreshListener(this);
		loadFameList();
		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Resets mPageIndex, not mSearchPageIndex; callers zero the search counter themselves when a
	 * search should start at page 0, while pull-up leaves it so the next page follows.
	 */
	private void startSearch(String keyWord) {
		searchText = keyWord;
		mPageIndex = 0;
		isSearchPage = true;
		doSearchFame(keyWord);
	}

	public void loadFameList() {
		GetFameListRequest request;
		if(isMySelf){
			request = new GetFameListRequest(true);
		}else{
			request = new GetFameListRequest();
		}
		request.setPageCount(PAGE_COUNT);
		request.setPageIndex(mPageIndex);
		request.setType("1");
		request.setKeyword("");
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(new GetFameListJob(request, String.valueOf(NORMAL_LOAD)));

	}

	public void doSearchFame(String keyWord) {
		GetFameListRequest request;
		if(isMySelf){
			request = new GetFameListRequest(true);
		}else{
			request = new GetFameListRequest();
		}
		request.setPageCount(PAGE_COUNT);
		request.setPageIndex(mSearchPageIndex);
		request.setType("1");
		request.setKeyword(keyWord);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(new GetFameListJob(request, String.valueOf(SEARCH_LOAD)));
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetFameListResult(GetFameListResultEvevnt result) {
		// Skipped while in search mode, so a normal page arriving after a search began does not
		// overwrite the search results.
		if (String.valueOf(NORMAL_LOAD).equals(result.getTag()) && !isSearchPage) {
			fameList.onRefreshComplete();
			if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
				List<FameBean> fameBeanList = result.getResponse().getFameList();
				// Page 0 replaces the list; for later pages, an empty response while items are
				// already shown gives a no-more-data toast. Example: pages 0 and 1 are loaded and
				// the counter is 2; a pull-up returns nothing, the toast shows and the counter
				// becomes 3.
				if (mPageIndex == 0) {
					fameAdapter.clear();
				} else {
					if (fameAdapter.getCount() > 0 && fameBeanList.size() == 0) {
						ToastUtil.showToast(getActivity(), R.string.nomore_data);
					}
				}
				mPageIndex++;
				if (fameBeanList.size() > 0) {
					fameAdapter.addAll(fameBeanList);
					fameAdapter.notifyDataSetChanged();
					setLoading(false);
				} else {
					// The empty state appears only when nothing is shown at all, e.g. a first page
					// with no experts.
					if (fameAdapter.getCount() == 0) {
						setEmpty();
					}
				}

			} else {
				ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
				// The retry view is offered only when the list is empty; otherwise the toast alone
				// reports the failure and the shown items stay.
				if (fameAdapter.getCount() == 0) {
					setDefaultErrorMessage(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadFameList();
						}
					});
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onSearchFameResult(GetFameListResultEvevnt result) {
		// Search results are accepted whatever the value of isSearchPage.
		if (String.valueOf(SEARCH_LOAD).equals(result.getTag())) {
			fameList.onRefreshComplete();
			if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
				List<FameBean> fameBeanList = result.getResponse().getFameList();
				if (mSearchPageIndex == 0) {
					fameAdapter.clear();
				} else {
					if (fameAdapter.getCount() > 0 && fameBeanList.size() == 0) {
						ToastUtil.showToast(getActivity(), R.string.nomore_data);
					}
				}
				mSearchPageIndex++;
				if (fameBeanList.size() > 0) {
					fameAdapter.addAll(fameBeanList);
					fameAdapter.notifyDataSetChanged();
					setLoading(false);
				} else {
					if (fameAdapter.getCount() == 0) {
						setEmpty();
					}
				}

			} else {
				ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
				if (fameAdapter.getCount() == 0) {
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

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onFameFansChangedEvent(FameFansChangedEvent event) {
		int position = event.getPosition();
		String state = event.getFollowState() ? "1" : "0";
		// The event's position indexes straight into this adapter, so it must refer to this list;
		// the follow state is stored as "1" or "0".
		fameAdapter.getItem(position).setIsConcern(state);
		fameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down in search mode restarts at page 0 with the editor's current text; in normal
		// mode it resets the counter and reloads page 0.
		if (isSearchPage) {
			mSearchPageIndex = 0;
			if(mSearchEditor != null)
			searchText = mSearchEditor.getText().toString();
			startSearch(searchText);
		} else {
			mPageIndex = 0;
			loadFameList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (isSearchPage) {
			if(mSearchEditor != null)
			searchText = mSearchEditor.getText().toString();
			startSearch(searchText);
		} else {
			loadFameList();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (isSelected) {
			AnalyticalProxy.onPageStart("跟我玩达人列表页面");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (isSelected) {
			AnalyticalProxy.onPageEnd("跟我玩达人列表页面");
		}
	}
	
	@Override
	public void onFragmentFirstSelected() {
		isSelected = true;
		AnalyticalProxy.onPageStart("跟我玩达人列表页面");
	}
	@Override
	public void onFragmentSelected() {
		isSelected = true;
		AnalyticalProxy.onPageStart("跟我玩达人列表页面");
	}
	
	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();
		isSelected = false;
		AnalyticalProxy.onPageEnd("跟我玩达人列表页面");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Checks the bus first so repeated onStart calls do not register the adapter twice.
		if(!EventBus.getDefault().isRegistered(fameAdapter)){
			fameAdapter.register();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		fameAdapter.destory();
		// Cancels background jobs under the two list tags.
		TravelboxApplication.getAppInstance().getJobManager()
        .cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_list_job_tag");
		TravelboxApplication.getAppInstance().getJobManager()
        .cancelJobsInBackground(null, TagConstraint.ANY, "searech_fame_job_tag");
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void backClick() {
		// Leaves search mode and reloads the first normal page, with both counters back at 0.
		isSearchPage = false;
		mSearchPageIndex = 0;
		mPageIndex = 0;
		loadFameList();
	}

	@Override
	public void startSearchClick(String keyword) {
		mSearchPageIndex = 0;
		startSearch(keyword);
		AnalyticalProxy.onEvent(getContext(), "darensousuo");
	}

	@Override
	public void onEditorTextChanged() {
		// Any edit makes the next search start from page 0.
		mSearchPageIndex = 0;
	}

	@Override
	public void onOnEditorActionClick(String keyword) {
		mSearchPageIndex = 0;
		startSearch(keyword);
	}
}
