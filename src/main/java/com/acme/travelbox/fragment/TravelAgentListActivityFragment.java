/*
 * Shows a pull-to-refresh list of agents with a search box on top, and hands all loading to a
 * TraveAgentListContoller that shares this fragment's hotList and allList. onActivityCreated finds
 * the views and sets the listeners; doSearch and loadAgentList use the view fields it assigns, so
 * it must run before either of them. Browsing loads pages through loadAgentList, while searching
 * sends the emoji-filtered query to the controller. The isSearching flag decides whether pull
 * gestures reload browse pages or repeat lastSearchText. The back button leaves search mode,
 * resets the search UI and reloads the first page.
 */
package com.acme.travelbox.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.controller.TraveAgentListContoller;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.LoadingImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TravelAgentListActivityFragment extends LoadingFragment 
implements  OnRefreshListener2 {
	
	public static boolean window_flag = true;
	/** 显示联系人列表 */
	private PullToRefreshListView agentListView;
	
	/** 搜索框 */
	private EditText searchText;

	/** 搜索按钮*/
	private TextView startSearch;

	private ImageView cancel;

	/** 加载布局 */
	private LinearLayout loadingView;

	private LinearLayout loadFailedView;
	
	private LoadingImageView progressBar;
	/** 加载失败的布局中点击重新加载的字符串 */
	private TextView reloadText;

	/**
	 * Query sent by the last doSearch, after emoji filtering; pull gestures replay it while
	 * searching.
	 */
	private String lastSearchText = "";

	private boolean stopFlag = false;

	/** 判断是搜索状态还是浏览状态 */
	private boolean isSearching = false;

	/**
	 * Next page index to request when appending: a fresh load requests 0 and sets it to 1, a
	 * pull-up then passes 1 and leaves it at 2, and onDestroyView resets it to 0.
	 */
	private int currentTotaIndex = 0;

	/**
	 * Passed unchanged to initPageData; nothing in this class assigns it, so it stays 0.
	 */
	private int currentTotalCount = 0;

	/** 热门联系人列表 */
	private List<AgentBean> hotList = new ArrayList<AgentBean>();

	/** 其他联系人列表 */
	private List<AgentBean> allList = new ArrayList<AgentBean>();

	/**
	 * Built lazily, with the root view and this fragment, by onActivityCreated or loadAgentList,
	 * whichever runs first.
	 */
	private TraveAgentListContoller agentListContoller = null;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_travel_agent_list, container, false);
	}

	/**
	 * Copies a non-empty query into the box, turns null or empty into "", and searches; showflag
	 * is not read.
	 */
	public void onStartSearch(String str, boolean showflag) {
		if (!TextUtils.isEmpty(str)) {
			searchText.setText(str);
		} else {
			str = "";
		}
		doSearch(str, false);
	}

	private void doSearch(String searchStr, boolean noLoadingView) {
		// Emoji are stripped only from non-empty text that contains them, and a null query becomes
		// "" below.
		if (StrUtil.containsEmoji(searchStr)&&!TextUtils.isEmpty(searchStr)) {
			searchStr = StrUtil.filterEmoji(searchStr);
		}
		if(TextUtils.isEmpty(searchStr)){
			searchStr = "";
		}
		AnalyticalProxy.onEvent(this.getActivity(), "search seller");
		String str = searchStr;
		lastSearchText = str;
		isSearching = true;
		// The first search reveals the back, search and clear buttons; later searches find them
		// visible and skip this.
		if (mBackBtn.getVisibility() != View.VISIBLE) {
			mBackBtn.setVisibility(View.VISIBLE);
			startSearch.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}
		agentListContoller.doSearchAgent(str);
	}

	/**
	 * Uses the view's window token, so the view must be attached for the keyboard to close.
	 */
	private void hideInput(final View view) {
		InputMethodManager imm = (InputMethodManager) view
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private View mBackBtn;

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticalProxy.onEvent(this.getActivity(), "julebu");
		// Keeps a controller that loadAgentList may already have created.
		if (agentListContoller == null) {
			agentListContoller = new TraveAgentListContoller(
					(ViewGroup) getView(), this);
		}
		searchText = (EditText) getView().findViewById(R.id.title_search_text);
		loadingView = (LinearLayout) getView().findViewById(
				R.id.loading_fragment);
		reloadText = (TextView) getView().findViewById(
				R.id.reload);
		startSearch = (TextView) getView().findViewById(
				R.id.start_search);
		progressBar = (LoadingImageView) loadingView.findViewById(R.id.progressBar);
		agentListView = (PullToRefreshListView) getView().findViewById(R.id.agent_list_new);
		agentListView.setOnRefreshListener(this);
		agentListView.setOnScrollListener(new FrescoScrollListener());
		loadFailedView = (LinearLayout) getView().findViewById(R.id.loadfailed);
		cancel = (ImageView) getView().findViewById(R.id.cancel);
		reloadText.getPaint().setAntiAlias(true);
		reloadText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		reloadText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAgentList(false);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchText.setText("");
			}
		});
		loadFailedView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// When the view is rebuilt while a search is active, the browse load is skipped.
		if (!isSearching) {
			loadAgentList(false);
		}
			
		//返回按钮初始不可见
		mBackBtn = getView().findViewById(R.id.back_img);
		mBackBtn.setVisibility(View.INVISIBLE);
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back hides the empty-result container and returns to browse mode before
				// reloading page 0.
				getView().findViewById(R.id.null_container).setVisibility(
						View.GONE);
				isSearching = false;
				searchText.setText("");
				
                hideInput(searchText);
                searchText.clearFocus();
				mBackBtn.setVisibility(View.INVISIBLE);
				cancel.setVisibility(View.GONE);
				startSearch.setVisibility(View.INVISIBLE);
				loadAgentList(false);
			}

		});

		startSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty box shows a toast and stops, so the button never searches for "".
				if(TextUtils.isEmpty(searchText.getText())){
					ToastUtil.showToast(getActivity(),
							R.string.search_key_word_null_alert_text, Gravity.CENTER);
					return;
				}
				hideInput(searchText);
                searchText.clearFocus();
				doSearch(searchText.getText().toString(), false);
			}
		});
		
		
		// Enter or the search key goes through onStartSearch, which, unlike the button, accepts an
		// empty query; returning true consumes the key.
		searchText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
					hideInput(searchText);
					onStartSearch(searchText.getText().toString(), false);
					ret = true;
				}
				return ret;
			}
		});
		// The search and clear buttons stay hidden until the first search.
		startSearch.setVisibility(View.INVISIBLE);
		cancel.setVisibility(View.GONE);
	}


	/**
	 * True when either list already has items; otherwise getListFromDB is asked, and since it
	 * returns false, empty lists give false.
	 */
	private boolean hasLocalData() {
		boolean ret = false;
		if (hotList != null || allList != null) {
			if (hotList.size() > 0 || allList.size() > 0) {
				ret = true;
			} else {
				if (getListFromDB(allList,hotList)) {
					ret = true;
				}
			
			}
		}
		return ret;
	}

	/**
	 * Returns false and leaves both lists untouched.
	 */
	public boolean getListFromDB(List<AgentBean> allagentArray,
			List<AgentBean> hotAgentArray) {
		return false;
	}

	/**
	 * 从服务器取得联系人列表
	 */
	public void loadAgentList(boolean append) {
		if (agentListContoller == null) {
			agentListContoller = new TraveAgentListContoller(
					(ViewGroup) getView(), this);
		}
		// Offline: the failed layout replaces the loading layout, and its reload text gets a
		// listener that restores loading and retries with append false.
		if (!TravelboxApplication.getAppInstance().isConnected()) {
			getView().findViewById(R.id.loading_fragment)
					.setVisibility(View.GONE);
			getView().findViewById(R.id.loadfailed)
					.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.reload).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							getView().findViewById(R.id.loading_fragment)
									.setVisibility(View.VISIBLE);
							getView().findViewById(R.id.loadfailed).setVisibility(View.GONE);
							loadAgentList(false);
						}
					});
		} else {
			// With items already present, the loading layout is hidden so the old rows stay
			// visible during the reload; without them, the spinner stays.
			if (hasLocalData()) {
				loadFailedView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else {
				loadFailedView.setVisibility(View.GONE);
			}
			// 设置取到的的联系人信息
			agentListContoller.setData(hotList, allList);
			if (append) {
				// Post-increment: the current index is requested and the next one is kept for the
				// following pull-up.
				agentListContoller.initPageData(currentTotaIndex++,
						currentTotalCount, append);
			} else {
				agentListContoller.initPageData(0, currentTotalCount, append);
				currentTotaIndex = 1;
			}
			// The context is set before the job is started.
			agentListContoller.setContext(getActivity());
			agentListContoller.startgetAgentListJob();
		}
	}

	@Override
	public void onResume() {
		// Page start is logged only while visible; switchShowState covers the case where the
		// fragment becomes visible later.
		if(!isHidden()){
			AnalyticalProxy.onPageStart("俱乐部列表页面");
		}
		super.onResume();
		if (!stopFlag) {
			stopFlag = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(!isHidden()){
			AnalyticalProxy.onPageEnd("俱乐部列表页面");
		}
	}

	/**
	 * Index and controller data are reset, but the controller object is kept, so the next
	 * onActivityCreated reuses it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		currentTotaIndex = 0;
		if (null != agentListContoller)
			agentListContoller.clear();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopFlag = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared lists are emptied along with the controller.
		allList.clear();
		hotList.clear();
		if (agentListContoller != null)
			agentListContoller.clear();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(!isSearching){
			refreshView.setRefreshing();
			loadAgentList(true);
		}else{
			doSearch(lastSearchText, true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!isSearching) {
			refreshView.setRefreshing();
			loadAgentList(false);
		} else {
			refreshView.setRefreshing();
			doSearch(lastSearchText, false);
		}
	}

	@Override
	protected void switchHideState() {
		AnalyticalProxy.onPageEnd("俱乐部列表页面");
	}

	@Override
	protected void switchShowState() {
	AnalyticalProxy.onPageStart("俱乐部列表页面");
		if(!isSearching){
		}
	}
}
