/*
 * Lists travel clubs in two modes: a normal list split into hot and regular clubs, and a keyword
 * search. Both are paged five at a time, with pull-down to restart and pull-up to fetch the next
 * page. Every request posts a GetAgentListResultEvent, which EventBus hands to both subscriber
 * methods. The job's tag string "1" or "2" decides which method acts on it. isSearchPage chooses
 * the mode for pulls and blocks normal results during a search. mPageIndex and mSearchPageIndex
 * advance only after successful responses. backClick returns to the normal list from its first
 * page.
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
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.request.GetAgnetListRequest;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.controller.ClubListAdapter;
import com.acme.travelbox.event.GetAgentListResultEvent;
import com.acme.travelbox.job.AgentSearchJob;
import com.acme.travelbox.job.getTravelAgentListJob;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部(跟我玩)
 */
public class ClubListFragment extends UnifySearchLoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Page size for both normal-list and search requests.
     */
    public static final int PAGE_COUNT = 5;

    private PullToRefreshListView clubList;

    /**
     * NORMAL_LOAD and SEARCH_LOAD become the job tags "1" and "2", and each result handler acts
     * only on events with its own tag.
     */
    public static final int NORMAL_LOAD = 1;

    public static final int SEARCH_LOAD = 2;

    private ClubListAdapter mAdapter;

    /**
     * 是否是搜索界面
     */
    private boolean isSearchPage = false;
    /**
     * Tells the adapter whether to add the new page to what it shows or replace it; it is true for
     * any page after the first.
     */
    private boolean append = false;

    private int mSearchPageIndex = 0;

    private int mPageIndex = 0;

    private EditText mSearchEditor;

    /**
     * Optional; when set, pulls in search mode re-read the keyword from this editor instead of
     * reusing searchText.
     */
    public void setSearchText(EditText searchText) {
        mSearchEditor = searchText;
    }

    private String searchText;

    /**
     * Both lists are rebuilt from each normal-list response (cleared, then filled by item type)
     * before being handed to the adapter.
     */
    private List<AgentBean> hotList = new ArrayList<>();
    private List<AgentBean> allList = new ArrayList<>();

    private boolean isSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeView = inflater.inflate(R.layout.fragment_fame_list, container, false);
        clubList = (PullToRefreshListView) homeView.findViewById(R.id.fame_list);
        clubList.setMode(PullToRefreshBase.Mode.BOTH);
        clubList.setShowIndicator(false);
        mAdapter = new ClubListAdapter(getContext());
        clubList.setAdapter(mAdapter);
        clubList.setOnScrollListener(new FrescoScrollListener());
        clubList.setOnRefreshListener(this);
        // A normal-list page is requested each time the view is created, at the current
        // mPageIndex.
        loadFameList();
        return homeView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void startSearch(String searchT) {
        isSearchPage = true;
        searchText = searchT;
        // Only mPageIndex is reset here, because the search page comes from mSearchPageIndex.
        // Callers reset that index when a new search begins, so a pull-up in search mode still
        // gets the next page. For example, after page 0 returns five results, mSearchPageIndex is
        // 1 and the pull-up requests page 1 with append on.
        mPageIndex = 0;
        doSearchFame(searchT);
    }

    /**
     * 加载跟我玩俱乐部列表
     */
    public void loadFameList() {
        GetAgnetListRequest request = new GetAgnetListRequest();
        request.setHotPageIndex("0");
        // Hot clubs are requested with these fixed values on every page, while the regular list
        // pages by mPageIndex.
        request.setHotPageCount("-1");
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mPageIndex);
        getTravelAgentListJob job = new getTravelAgentListJob(request, String.valueOf(NORMAL_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void doSearchFame(String searchText) {
        SearchActivityRequest request = new SearchActivityRequest();
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(mSearchPageIndex);
        // The filter lists are sent empty; only the keyword and the page index vary between calls.
        request.setSearchType("2");
        request.setKeyWord(searchText);
        request.setDepartTime(new ArrayList<>());
        request.setPriceRange(new ArrayList<>());
        request.setDays(new ArrayList<>());

        AgentSearchJob job = new AgentSearchJob(request, String.valueOf(SEARCH_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetAgentListResult(GetAgentListResultEvent result) {

        // Normal results are ignored during a search, so a late normal page cannot overwrite
        // search results.
        if (String.valueOf(NORMAL_LOAD).equals(result.getTag()) && !isSearchPage) {
            // Both buckets are cleared on every normal result and hold only the latest page; the
            // append flag tells the adapter whether to keep earlier pages.
            hotList.clear();
            allList.clear();
            clubList.onRefreshComplete();
            mAdapter.setIsSearch(false);
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<AgentBean> list = result.getResponse().getmAgentList();
                for (AgentBean bean:list){
                    // Type 1 goes to hot and type 0 to regular, other types are skipped, and
                    // contains (via equals) drops duplicates within the page.
                    switch (Integer.parseInt(bean.getmType())){
                        case 1:
                            if(!hotList.contains(bean))
                                hotList.add(bean);
                            break;
                        case 0:
                            if(!allList.contains(bean))
                                allList.add(bean);
                            break;
                    }
                }
                // On page 0 the list is replaced (append false). On a later page, an empty
                // response shows the no-more-data toast if items are already listed.
                if (mPageIndex != 0)
                    append = true;
                if (mPageIndex == 0) {
                    append = false;
                } else if (mAdapter.getCount() > 0 && list.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // Advances after any successful response, even an empty one, so the next pull-up
                // asks for the following page.
                mPageIndex++;

                // If a response is empty and nothing is listed, the empty view is shown. If items
                // are already listed, the list is left as it is.
                if (list.size() > 0) {
                    mAdapter.update(hotList,allList,new ArrayList<AgentBean>(),append);
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setEmpty();
                }

            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
                if (mAdapter.getCount() == 0) {
                    // The retry button reloads the normal list at the current mPageIndex.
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
    public void onSearchFameResult(GetAgentListResultEvent result) {
        // Search results are applied whatever isSearchPage is; only the tag is checked.
        if (String.valueOf(SEARCH_LOAD).equals(result.getTag())) {
            clubList.onRefreshComplete();
            mAdapter.setIsSearch(true);
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<AgentBean> searchList = result.getResponse().getmAgentList();
                if (mSearchPageIndex != 0)
                    append = true;
                if (mSearchPageIndex == 0) {
                    // The first search page clears the adapter's search list before the new
                    // results are shown.
                    mAdapter.mSearchList.clear();
                    append = false;
                } else if (mAdapter.getCount() > 0 && searchList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                mSearchPageIndex++;

                // Whether the empty view appears depends on the adapter's search list alone, not
                // on getCount().
                if (searchList.size() > 0) {
                    mAdapter.update(new ArrayList<AgentBean>(), new ArrayList<AgentBean>(), searchList, append);
                    setLoading(false);
                } else if (mAdapter.mSearchList.size() == 0)
                    setEmpty();
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
                if (mAdapter.getCount() == 0) {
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts the current mode from page 0; in search mode the keyword is re-read
        // from the editor when one is set.
        if (isSearchPage) {
            mSearchPageIndex = 0;
            if (mSearchEditor != null) {
                searchText = mSearchEditor.getText().toString();
            }
            startSearch(searchText);
        } else {
            mPageIndex = 0;
            loadFameList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up keeps the current mode's index, so the next page is fetched and appended.
        if (isSearchPage) {
            if (mSearchEditor != null) {
                searchText = mSearchEditor.getText().toString();
            }
            startSearch(searchText);
        } else {
            loadFameList();
        }
    }


    // 仅在本页被选中时统计页面
    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("跟我玩俱乐部列表页面");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("跟我玩俱乐部列表页面");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("跟我玩俱乐部列表页面");
    }

    @Override
    public void onFragmentSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("跟我玩俱乐部列表页面");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("跟我玩俱乐部列表页面");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Jobs tagged with these strings are cancelled on stop. Since indexes advance only in the
        // result handlers, a page whose result never arrives is requested again with the same
        // index.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_agent_list_job");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "search_agnet_lsit_result");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void backClick() {
        // Leaving search resets both indexes and reloads the normal list from page 0, replacing
        // what is shown.
        isSearchPage = false;
        mSearchPageIndex = 0;
        mPageIndex = 0;
        loadFameList();
    }

    @Override
    public void startSearchClick(String s) {
        mSearchPageIndex = 0;
        startSearch(s);
    }

    @Override
    public void onEditorTextChanged() {
        // Editing the keyword only resets the index, so the next search starts at page 0 and
        // clears earlier search results.
        mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String s) {
        mSearchPageIndex = 0;
        startSearch(s);
    }

}
