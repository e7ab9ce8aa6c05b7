/*
 * Shows a pull-to-refresh list of agents that switches between a normal listing and a keyword
 * search. Each mode queues a background job tagged with a string ("1" for normal, "2" for search),
 * and the results come back as GetAgentListResultEvent on the main thread through EventBus. Each
 * of the two subscribers keeps only its own tag and feeds the shared adapter. Separate page
 * counters drive paging: page 0 replaces the adapter rows, a higher page appends, and each
 * successful result advances its counter. The isSearchPage flag decides which request the pull
 * gestures reissue.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.request.GetAgnetListRequest;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.controller.ClubListAdapter;
import com.acme.travelbox.dao.AgentDao;
import com.acme.travelbox.event.GetAgentListResultEvent;
import com.acme.travelbox.job.AgentSearchJob;
import com.acme.travelbox.job.getTravelAgentListJob;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ClubListFragmentTemp extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
    private PullToRefreshListView clubList;
    private ClubListAdapter mAdapter;
    /**
     * True from the first startSearch until the back button returns to the normal list; both pull
     * gestures read it to choose between a search and a normal load.
     */
    private boolean isSearchPage = false;
    /**
     * Shared by both result handlers, each of which recomputes it from its own page index before
     * calling the adapter; true adds rows to what is shown, false replaces them.
     */
    private boolean append = false;
    private View mBackBtn;
    private EditText mSearchEditor;
    private TextView startSearch;
    private ImageView cancel;
    private String searchText;
    /**
     * Next search page to request. It is reset to 0 on every text edit, the search key, the start
     * button, pull-down and back, and advanced only by a successful search result.
     */
    private int mSearchPageIndex = 0;
    /**
     * Next normal-list page to request; advanced after each successful normal result, and zeroed
     * by pull-down and by startSearch.
     */
    private int mPageIndex = 0;
    /**
     * Both lists are cleared at the start of each normal result, so they hold only the agents of
     * the latest page.
     */
    private List<AgentBean> hotList = new ArrayList<AgentBean>();
    private List<AgentBean> allList = new ArrayList<AgentBean>();
    /**
     * Page size used by both the normal and the search request.
     */
    public static final int PAGE_COUNT = 5;
    /**
     * Turned into the job tag with String.valueOf; the subscribers compare event.getTag() with the
     * same string to route each result.
     */
    public static final int NORMAL_LOAD = 1;
    public static final int SEARCH_LOAD = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before createContentView runs, so the result of the first loadFameList can be
        // delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_fame_list, container, false);
        clubList = (PullToRefreshListView) contentView.findViewById(R.id.fame_list);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        clubList.setMode(PullToRefreshBase.Mode.BOTH);
        clubList.setShowIndicator(false);
        mAdapter = new ClubListAdapter(getContext());
        clubList.setAdapter(mAdapter);
        clubList.setOnScrollListener(new FrescoScrollListener());
        clubList.setOnRefreshListener(this);
        // Requests the first normal page as soon as the view exists; mPageIndex is still 0, so the
        // result replaces the adapter contents.
        loadFameList();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts in normal mode with the start-search and back buttons hidden.
        setButtonVisible(false);
        mBackBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        startSearch.setOnClickListener(this);
        mSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSearchEditor.getText() != null) {
                    // Any edit resets search paging, so the next search starts again at page 0.
                    mSearchPageIndex = 0;
                    // Cancel shows only while there is text; the start button becomes INVISIBLE
                    // rather than GONE, so it keeps its layout space.
                    cancel.setVisibility(StrUtil.isEmpty(mSearchEditor.getText().toString()) ? View.GONE : View.VISIBLE);
                    startSearch.setVisibility(StrUtil.isEmpty(mSearchEditor.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    View mCurrentFocus = ClubListFragmentTemp.this.getActivity().getCurrentFocus();
                    // With no focused view or window token, the action is left unconsumed and no
                    // search runs.
                    if (mCurrentFocus == null || mCurrentFocus.getWindowToken() == null)
                        return false;
                    else
                        ViewUtil.HideSoftInput(mCurrentFocus.getWindowToken());
                    // Setting the index to 0 makes the search result replace the current rows.
                    mSearchPageIndex = 0;
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void setButtonVisible(boolean isSearchPage){
        startSearch.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
        mBackBtn.setVisibility(isSearchPage ? View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Reads the current editor text and enters search mode, showing the buttons only on the first
     * entry, then requests page mSearchPageIndex. Callers reset that index themselves when they
     * want page 0. Zeroing mPageIndex makes a later return to the normal list start from its first
     * page.
     */
    private void startSearch(){
        mPageIndex = 0;
        searchText = mSearchEditor.getText().toString();
        if (!isSearchPage) {
            setButtonVisible(true);
        }
        isSearchPage = true;
        doSearchFame(searchText);
    }


    public void loadFameList(){
        GetAgnetListRequest param = new GetAgnetListRequest();
        // Hot agents are requested as strings, index "0" with count "-1", while the regular
        // listing pages with mPageIndex and PAGE_COUNT.
        param.setHotPageIndex("0");
        param.setHotPageCount("-1");
        param.setPageCount(PAGE_COUNT);
        param.setPageIndex(mPageIndex);
        getTravelAgentListJob listJob = new getTravelAgentListJob(param, String.valueOf(NORMAL_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(listJob);
    }

    public void doSearchFame(String kw){
        SearchActivityRequest param = new SearchActivityRequest();
        param.setPageCount(PAGE_COUNT);
        param.setPageIndex(mSearchPageIndex);
        // Search type "2" with empty depart-time, price-range and day lists sends the keyword with
        // no extra filters.
        param.setSearchType("2");
        param.setKeyWord(kw);
        param.setDepartTime(new ArrayList<String>());
        param.setPriceRange(new ArrayList<String>());
        param.setDays(new ArrayList<String>());
        AgentSearchJob agentSearchJob = new AgentSearchJob(param, String.valueOf(SEARCH_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(agentSearchJob);
    }

    /**
     * Handles only the normal tag. On failure it toasts the response message, or the event message
     * when there is no response, and shows an error view only if the adapter is empty; that view's
     * retry reloads the normal list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetAgentListResult(GetAgentListResultEvent event){
        if(String.valueOf(NORMAL_LOAD).equals(event.getTag())){
            hotList.clear();
            allList.clear();
            clubList.onRefreshComplete();
            mAdapter.setIsSearch(false);
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                AgentDao dao = event.getResponse();
                List<AgentBean> agentList = dao.getmAgentList();
                // type 0: regular agent, type 1: hot agent
                for (AgentBean bean : agentList) {
                    // Integer.parseInt throws on a non-numeric type, and types other than 0 and 1
                    // are dropped; a contains check skips beans already in the list.
                    switch (Integer.parseInt(bean.getmType())) {
                        case 0:
                            if (!allList.contains(bean)) {
                                allList.add(bean);
                            }
                            break;
                        case 1:
                            if (!hotList.contains(bean)) {
                                hotList.add(bean);
                            }
                            break;
                    }
                }
                // Example: on a pull-up with mPageIndex 1, append becomes true. If that page is
                // empty while rows are already shown, a no-more-data toast appears, and the index
                // still moves on to 2.
                if(mPageIndex != 0){
                    append = true;
                }
                if(mPageIndex == 0){
                    append = false;
                }else if(mAdapter.getCount() > 0 && agentList.size() == 0){
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                mPageIndex++;
                // An empty page leaves the shown rows untouched and shows the empty state only
                // when nothing is displayed at all.
                if (agentList.size() > 0) {
                    mAdapter.update(hotList, allList, new ArrayList<AgentBean>(), append);
                    setLoading(false);
                } else if (mAdapter.getCount() == 0){
                    setEmpty();
                }

            } else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
                if(mAdapter.getCount() == 0)
                    setDefaultErrorMessage(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            loadFameList();
                        }
                    });
            }
        }
    }

    /**
     * This method receives the same event type as onGetAgentListResult, and EventBus delivers
     * every such event to both; the tag check keeps only search results. Search rows go into the
     * adapter's third list, with empty hot and regular lists, and a failure offers a retry through
     * startSearch.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchFameResult(GetAgentListResultEvent event){
        if(String.valueOf(SEARCH_LOAD).equals(event.getTag())){
            clubList.onRefreshComplete();
            mAdapter.setIsSearch(true);
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<AgentBean> searchList = event.getResponse().getmAgentList();
                if(mSearchPageIndex != 0){
                    append = true;
                }
                if(mSearchPageIndex == 0){
                    append = false;
                }else if(mAdapter.getCount() > 0 && searchList.size() == 0){
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // Advanced even for an empty page, matching the normal-list handler.
                mSearchPageIndex++;
                if (searchList.size() > 0) {
                    mAdapter.update(new ArrayList<AgentBean>(), new ArrayList<AgentBean>(), searchList, append);
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
            } else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
                if (mAdapter.getCount() == 0)
                    setDefaultErrorMessage(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            // The retry searches again with the editor's current text at the
                            // current search page.
                            startSearch();
                        }
                    });
            }
        }
    }

    @Override
    protected void switchShowState() {

    }

    @Override
    protected void switchHideState() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down zeroes the index of the active mode, so the reply replaces the shown rows.
        if(isSearchPage){
            mSearchPageIndex = 0;
            startSearch();
        }else{
            mPageIndex = 0;
            loadFameList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up reuses the current index, which the last successful result already advanced to
        // the next page.
        if(isSearchPage){
            startSearch();
        }else{
            loadFameList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!this.isHidden()) {
        }
    }

    @Override
    public void onClick(View v) {
        // Back clears the text, which through the watcher also resets search paging and hides
        // cancel and start. It then hides the keyboard, leaves search mode and reloads the normal
        // list from mPageIndex.
        switch (v.getId()){
            case R.id.back_img:
                mSearchEditor.setText("");
                hideInput(mSearchEditor);
                mSearchEditor.clearFocus();
                setButtonVisible(false);
                isSearchPage = false;
                mSearchPageIndex = 0;
                loadFameList();
                break;
            // Cancel only clears the text; the text watcher then hides the cancel and start
            // buttons.
            case R.id.cancel:
                mSearchEditor.setText("");
                break;
            case R.id.start_search:
                mSearchPageIndex = 0;
                startSearch();
                break;
        }
    }

    public void hideInput(View view){
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending jobs with these two tags are cancelled in the background when the fragment
        // stops.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_agent_list_job");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "search_agnet_lsit_result");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events arrive after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
