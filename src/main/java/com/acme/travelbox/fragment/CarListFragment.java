/*
 * Lists fame entries of type "2" with paging and keyword search, using one adapter for both a
 * normal list and a search list, each with its own page counter. Requests go out as GetFameListJob
 * jobs tagged with this instance's hashCode. Every GetFameListResultEvevnt reaches both result
 * subscribers, and isSearchPage decides which of them handles it. Pulling down resets the active
 * counter to 0, so the reply clears the adapter; pulling up asks for the next page. The
 * search-host callbacks reset the search counter, and backClick returns to the normal list from
 * page 0. The adapter is registered in onStart and destroyed in onStop, where jobs carrying two
 * fixed tags are also cancelled.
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

public class CarListFragment extends UnifySearchLoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView fameList;
    private FameAdapter fameAdapter;
    /**
     * Entries asked for per page; unlike a size check, the end is noticed only when a later page
     * comes back empty.
     */
    public final static int PAGE_COUNT = 10;
    /**
     * Chooses which subscriber handles results and which counter the pull gestures use.
     */
    private boolean isSearchPage = false;
    /**
     * Next search page to request; it rises by one after each successful search reply.
     */
    private int mSearchPageIndex = 0;
    /**
     * Next normal page to request; it rises by one after each successful normal reply.
     */
    private int mPageIndex = 0;
    /**
     * Passed to GetFameListJob as a string to mark the request kind.
     */
    public final static int NORMAL_LOAD = 1;
    public final static int SEARCH_LOAD = 2;
    /**
     * Last keyword searched; the search error retry reuses it.
     */
    private String searchText;
    /**
     * True while the page is selected in its host, so the analytics start and end calls on resume
     * and pause stay paired.
     */
    private boolean isSelected;
    /**
     * When set, every pull re-reads the keyword from this editor instead of reusing searchText.
     */
    private EditText mSearchEditor;
    /**
     * Must be set before createContentView so the adapter gets it; every request also reads it to
     * pick the request constructor.
     */
    private boolean isMySelf=false;
    public void setSearchText(EditText searchText) {
        this.mSearchEditor=searchText;
    }
    
    public void setMySelf(boolean isMySelf){
        this.isMySelf=isMySelf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fame_list, container, false);
        fameList = (PullToRefreshListView) view.findViewById(R.id.fame_list);
        fameList.setMode(PullToRefreshBase.Mode.BOTH);
        fameList.setShowIndicator(false);
        fameAdapter = new FameAdapter(getActivity(),"mycarlist");
        fameAdapter.setMySelf(isMySelf);
        fameList.setAdapter(fameAdapter);
        fameList.setOnScrollListener(new FrescoScrollListener());
        fameList.setOnRefreshListener(this);
        loadFameList();//page的方式加载
        return view;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets only the normal counter; the search counter is left as the caller set it, so callers
     * reset mSearchPageIndex first to start at page 0, and a pull up does not, which fetches the
     * next page.
     */
    private void startSearch(String keyword){
        this.searchText = keyword;
        mPageIndex = 0;
        isSearchPage = true;
        doSearchFame(keyword);
    }

    public void loadFameList() {
        GetFameListRequest fameListRequest=null;
        if(isMySelf){
            fameListRequest = new GetFameListRequest(isMySelf);
        }else{
            fameListRequest = new GetFameListRequest();
        }
        fameListRequest.setPageCount(PAGE_COUNT);
        fameListRequest.setPageIndex(mPageIndex);
        fameListRequest.setType("2");//拼车
        fameListRequest.setKeyword("");
        GetFameListJob job = new GetFameListJob(fameListRequest, String.valueOf(NORMAL_LOAD));
        // The tag is the instance's hashCode string, the same value both subscribers compare
        // against, so replies meant for other instances are ignored.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void doSearchFame(String keyWord) {
        GetFameListRequest fameListRequest=null;
        if(isMySelf){
            fameListRequest=new GetFameListRequest(isMySelf);
        }else{
            fameListRequest=new GetFameListRequest();
        }
        fameListRequest.setPageCount(PAGE_COUNT);
        fameListRequest.setPageIndex(mSearchPageIndex);
        fameListRequest.setType("2");//拼车
        fameListRequest.setKeyword(keyWord);
        GetFameListJob job = new GetFameListJob(fameListRequest, String.valueOf(SEARCH_LOAD));
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameListResult(GetFameListResultEvevnt result) {
        // Every GetFameListResultEvevnt reaches this subscriber; only events tagged with this
        // instance's hashCode are handled, and only while not in search mode.
        if (String.valueOf(hashCode()).equals(result.getTag()) && !isSearchPage) {
            fameList.onRefreshComplete();
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<FameBean> fameBeanList = result.getResponse().getFameList();
                // A page-0 reply replaces the content; a later empty reply with entries already
                // shown only shows a toast, and the counter still advances, so after pages 0 and 1
                // an empty page 2 makes the next pull ask for page 3.
                if (mPageIndex == 0) {
                    fameAdapter.clear();
                }else{
                    if(fameAdapter.getCount()>0&&fameBeanList.size()==0){
                        ToastUtil.showToast(getActivity(), R.string.nomore_data);
                    }
                }
                mPageIndex = mPageIndex + 1;
                if (fameBeanList.size() > 0) {
                    fameAdapter.addAll(fameBeanList);
                    fameAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else {
                    // The empty state appears only when the adapter holds nothing at all.
                    if (fameAdapter.getCount() == 0) {
                        setEmpty();
                    }
                }
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() :
                        result.getResponse().getMsg());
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
        // Receives the same events as onGetFameListResult; only one of the two handles each event,
        // depending on isSearchPage.
        if (String.valueOf(hashCode()).equals(result.getTag()) && isSearchPage) {
            fameList.onRefreshComplete();
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<FameBean> fameBeanList = result.getResponse().getFameList();
                if (mSearchPageIndex == 0) {
                    fameAdapter.clear();
                }else{
                    if(fameAdapter.getCount()>0&&fameBeanList.size()==0){
                        ToastUtil.showToast(getActivity(), R.string.nomore_data);
                    }
                }
                mSearchPageIndex = mSearchPageIndex + 1;
                if (fameBeanList.size() > 0) {
                    fameAdapter.addAll(fameBeanList);
                    fameAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else {
                    // With no search results and nothing shown, the empty state is set and its
                    // retry calls loadFameList rather than startSearch.
                    if (fameAdapter.getCount() == 0) {
                        setEmpty();
                        setDefaultErrorMessage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFameList();
                            }
                        });
                    }
                }
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() :
                        result.getResponse().getMsg());
                if (fameAdapter.getCount() == 0) {
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the search with the last keyword and the current
                            // mSearchPageIndex.
                            startSearch(searchText);
                        }
                    });
                }
            }
        }
    }

    /**
     * 红人关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFameFansChangedEvent(FameFansChangedEvent event) {
        // The position indexes into this adapter, so it must be within the adapter's current item
        // range.
        int position = event.getPosition();
        // The follow flag is stored on the bean as the string "1" or "0".
        String followState = event.getFollowState() ? "1" : "0";
        fameAdapter.getItem(position).setIsConcern(followState);
        fameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down starts the active mode again from page 0; in search mode the keyword is
        // re-read from the editor when one is set.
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
        // A pull up resets neither counter, so it asks for the next page of the active mode.
        if (isSearchPage) {
            if (mSearchEditor != null) {
                searchText = mSearchEditor.getText().toString();
            }

            startSearch(searchText);
        } else {
            loadFameList();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reported only while the page is selected, to match onFragmentSelected and
        // onFragmentUnSelected.
        if(isSelected){
            AnalyticalProxy.onPageStart("跟我玩达人列表页面");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSelected){
            AnalyticalProxy.onPageEnd("跟我玩达人列表页面");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        isSelected=true;
        AnalyticalProxy.onPageStart("跟我玩达人列表页面");
    }

    @Override
    public void onFragmentSelected() {
        isSelected=true;
        AnalyticalProxy.onPageStart("跟我玩达人列表页面");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected=false;
        AnalyticalProxy.onPageEnd("跟我玩达人列表页面");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering the adapter twice when onStart runs again after onStop.
        if(!EventBus.getDefault().isRegistered(fameAdapter)){
            fameAdapter.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        fameAdapter.destory();
        // Cancels, in the background, jobs with these tags; any reply that still arrives is
        // filtered by the hashCode tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
                "get_fame_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
                "searech_fame_job_tag");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the register in onCreate, so replies that arrive after onStop
        // are still delivered until destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void backClick() {
        // Leaves search mode and resets both counters, so the page-0 reply clears the search
        // results before the normal list is shown.
        isSearchPage = false;
        mSearchPageIndex = 0;
        mPageIndex = 0;
        loadFameList();
    }

    @Override
    public void startSearchClick(String s) {
        // The reset makes the new search start at page 0 and replace what is shown.
        mSearchPageIndex = 0;
        startSearch(s);
        AnalyticalProxy.onEvent(getContext(), "darensousuo");
    }

    @Override
    public void onEditorTextChanged() {
        // A changed keyword makes the next search start again from page 0.
        mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String s) {
        // Same reset as startSearchClick, but without the analytics event.
        mSearchPageIndex = 0;
        startSearch(s);
    }

}
