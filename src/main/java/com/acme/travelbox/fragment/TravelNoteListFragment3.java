/*
 * Shows a pull-to-refresh list of travel notes, or of strategy entries when the "type" argument is
 * 3, and fetches ten items per page through background jobs. Results come back as EventBus events
 * on the main thread. Browse requests carry tags ending in tag3 and searches carry tags ending in
 * tag1, so each result handler knows which page counter to advance and ignores replies meant for
 * other subscribers. When the counter for a reply is 0, the handler clears the adapter first,
 * which is how refresh, a new search and leaving search replace rows instead of appending them.
 * The fragment registers on the bus in onCreate, before any request is queued, and unregisters in
 * onDestroy.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.model.TravelsShareBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelNoteBean;
import com.acme.travelbox.bean.request.GetStrategyListRequest;
import com.acme.travelbox.bean.request.GetTravelNoteListRequest;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.controller.TravelNoteListAdapter;
import com.acme.travelbox.controller.TravelStrategyListAdapter;
import com.acme.travelbox.event.GetStrategyListResultEvevnt;
import com.acme.travelbox.event.GetTravelNoteListResultEvevnt;
import com.acme.travelbox.job.GetStragegyListJob;
import com.acme.travelbox.job.GetTravelNoteListJob;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**攻略/图片游记列表
 */

public class TravelNoteListFragment3 extends UnifySearchLoadingFragment implements AdapterView.OnItemClickListener, BGANinePhotoLayout.Delegate, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Built in onCreate to match type, so it exists before createContentView attaches it and
     * before onActivityCreated checks its count.
     */
    private ArrayAdapter  mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Page size sent with every request; a reply with exactly this many items means more pages may
     * exist.
     */
    private final int mPageCount = 10;
    /**
     * Next browse page to request; only a successful tag3 reply advances it, and pull-down refresh
     * and backClick reset it to 0.
     */
    private int mPageIndex = 0;
    /**
     * True when the last reply did not hold exactly mPageCount items, e.g. 7 of 10, which turns
     * off pull-up loading.
     */
    private boolean mIsEnd;

    /**
     * Sent as a string in every request as the status filter.
     */
    private int status = 3;
    /**
     * Replaced in onCreate by the "type" argument; 3 selects the strategy adapter, request and
     * job, and any other value selects the travel note ones and is also sent as the request's
     * type.
     */
    int type = 1;

    /**
     * Holds the nine-photo layout that was tapped last.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    /**
     * Set while this fragment is the selected page, so resume and pause report page analytics only
     * when it is visible.
     */
    private boolean isSelected;

    /**
     * Registers on the bus before creating the adapter; getArguments must be non-null here, and a
     * missing "type" key yields 0, which picks the travel note adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        if(type==3){
            mAdapter = new TravelStrategyListAdapter(this,type,status);
        }else{
            mAdapter = new TravelNoteListAdapter(this,type,status);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is the list itself; item clicks go to the inner ListView, while
        // refresh gestures go to the wrapper.
        mListView = (PullToRefreshListView)inflater.inflate(R.layout.fragmentt_travel_list, container, false);
        mListView.setAdapter(mAdapter);
        mListView.setShowIndicator(false);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the adapter already holds rows, for example when the view is rebuilt but the fragment
        // kept its data, the first request is skipped.
        if (mAdapter.getCount() > 0) {
            setLoading(false);
        } else {
            getTravelNotes();
        }
    }

    /**
     * Queues the browse request for page mPageIndex with an empty keyword; the reply arrives later
     * in onGetTravelNoteListResult or onGetStrategyListResult.
     */
    private void getTravelNotes(){
        if(type==3){
            GetStrategyListRequest request = new GetStrategyListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mPageIndex);
            request.setStatus(Integer.toString(status));
            request.setKeyword("");
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyListJob(request,"get_travels_strategy_list_job_tag3"));
        }else{
            GetTravelNoteListRequest request = new GetTravelNoteListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mPageIndex);
            request.setStatus(Integer.toString(status));
            request.setType(Integer.toString(type));
            request.setKeyword("");
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelNoteListJob(request,"get_travels_note_list_job_tag3"));
        }


        // Runs before any reply arrives, so it only redraws the rows already held.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows, so subtracting the header count gives the
        // adapter row.
        int index = position - mListView.getRefreshableView().getHeaderViewsCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch the list and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelNoteListResult(GetTravelNoteListResultEvevnt event){
        // Every subscriber on the bus receives these events. Only results carrying this fragment's
        // browse tag, or the search tag, are handled here; search replies page with mSearchPageIndex.
        boolean isSearchReply = "get_travels_note_list_job_tag1".equals(event.getTag());
        if(isSearchReply || "get_travels_note_list_job_tag3".equals(event.getTag())){
            mListView.onRefreshComplete();
            // Success needs both a zero job state and a "0" response status; anything else falls
            // through to the error branches.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0") ) {
                if((isSearchReply ? mSearchPageIndex : mPageIndex) == 0){
                    mAdapter.clear();
                }
                // With a page size of 10, a reply of 10 items keeps Mode.BOTH so pulling up loads
                // the next page; a reply of 4 leaves only pull-down refresh.
                mIsEnd = (event.getResponse().getList().size() == mPageCount) ? false :true;
                mListView.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                // The counter advances even when the page is empty, so the next pull-up asks for
                // the following page number.
                if (isSearchReply) {
                    ++mSearchPageIndex;
                } else {
                    ++mPageIndex;
                }
                if(event.getResponse().getList().size()>0){
                    mAdapter.addAll(event.getResponse().getList());
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if(mAdapter.getCount() == 0){
                    // An empty page on top of existing rows leaves them shown; only an empty
                    // adapter shows the empty state.
                    setEmpty();
                }
            } else if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTravelNotes();
                    }
                });
            } else {
                // When the response is null, the event's own message is used for the toast.
                String message = (event.getResponse() != null) ? event.getResponse().getMsg() : event.getMessage();
                Toast.makeText(TravelboxApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirrors onGetTravelNoteListResult for strategy results, using the strategy job tags; the
     * same clearing, paging and error rules apply.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetStrategyListResult(GetStrategyListResultEvevnt event){
        boolean isSearchReply = "get_travels_strategy_list_job_tag1".equals(event.getTag());
        if(isSearchReply || "get_travels_strategy_list_job_tag3".equals(event.getTag())){
            mListView.onRefreshComplete();
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0") ) {
                if((isSearchReply ? mSearchPageIndex : mPageIndex) == 0){
                    mAdapter.clear();
                }
                mIsEnd = (event.getResponse().getList().size() == mPageCount) ? false :true;
                mListView.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                if (isSearchReply) {
                    ++mSearchPageIndex;
                } else {
                    ++mPageIndex;
                }
                if(event.getResponse().getList().size()>0){
                    mAdapter.addAll(event.getResponse().getList());
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if(mAdapter.getCount() == 0){
                    setEmpty();
                }
            } else if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTravelNotes();
                    }
                });
            } else {
                String message = (event.getResponse() != null) ? event.getResponse().getMsg() : event.getMessage();
                Toast.makeText(TravelboxApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the next reply clear the adapter before adding the fresh first
        // page.
        mPageIndex = 0;
        getTravelNotes();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps mPageIndex, so the request asks for the page after the last one received.
        getTravelNotes();
    }

    @Override
    protected void onLoginSuccess() {
        // Reloads from the current page index once login succeeds.
        getTravelNotes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a selected page reports, pairing with onFragmentSelected so that page start and end
        // calls stay balanced.
        if(isSelected){
            AnalyticalProxy.onPageStart("图片游记");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSelected){
            AnalyticalProxy.onPageEnd("图片游记");
        }
    }

    @Override
    public void onFragmentSelected() {
        isSelected = true;
        AnalyticalProxy.onPageStart("图片游记");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("图片游记");
    }

    /**
     * Tapping item 8 while isMore is set opens the detail screen; the layout's tag must hold the
     * Integer adapter row, and the note must have at least one detail picture, because the first
     * one's URL is passed as imgurl.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
          //position 8的为显示全部点击
        mCurrentClickNpl = ninePhotoLayout;
        if(position==8&&isMore){
             int index = (Integer)ninePhotoLayout.getTag();
              TravelNoteBean momentBean=( TravelNoteBean) mAdapter.getItem(index);
              Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
              intent.putExtra("travelsid", momentBean.getTravelsId());
              intent.putExtra("userid", momentBean.getFameId());
              intent.putExtra("shareurl",momentBean.getShareUrl());
              intent.putExtra("describe",momentBean.getRemarks());
              intent.putExtra("imgurl",momentBean.getTravelsDetailList().get(0).getPicurl());
              intent.putExtra("username",momentBean.getNickName());
              startActivity(intent);
        }else{
            // Any other tap gathers the same note's description, first picture, share URL and
            // nickname into a TravelsShareBean.
            int index = (Integer)ninePhotoLayout.getTag();
            TravelNoteBean momentBean=( TravelNoteBean) mAdapter.getItem(index);
            TravelsShareBean bean=new TravelsShareBean();
            bean.setDescribe(momentBean.getRemarks());
            bean.setImgurl(momentBean.getTravelsDetailList().get(0).getPicurl());
            bean.setShareUrl(momentBean.getShareUrl());
            bean.setUserName(momentBean.getNickName());

        }
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Next search page, kept apart from mPageIndex so that searching and browsing each keep their
     * own position.
     */
    private  int mSearchPageIndex = 0;
    /**
     * Sends the same request as getTravelNotes but with the stored search text and the tag1 tags,
     * so replies advance mSearchPageIndex.
     */
    private void doSearch() {
        if(type==3){
            GetStrategyListRequest request = new GetStrategyListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mSearchPageIndex);
            request.setStatus(Integer.toString(status));
            request.setKeyword(searchText);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyListJob(request,"get_travels_strategy_list_job_tag1"));
        }else{
            GetTravelNoteListRequest request = new GetTravelNoteListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mSearchPageIndex);
            request.setStatus(Integer.toString(status));
            request.setType(Integer.toString(type));
            request.setKeyword(searchText);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelNoteListJob(request,"get_travels_note_list_job_tag1"));
        }
    }

    private String searchText;
    private boolean isSearchPage = false;

    /**
     * Starting at page 0 makes the first reply replace the browse rows with search results.
     */
    private void startSearch(String text) {
        searchText = text;
        mSearchPageIndex = 0;
        isSearchPage = true;
        doSearch();
    }

    /**
     * Resets both counters and reloads browse page 0, so the reply clears the search results.
     */
    @Override
    public void backClick() {
        isSearchPage = false;
        mSearchPageIndex = 0;
        mPageIndex = 0;
        getTravelNotes();
    }

    /**
     * Also logs a search event to analytics after starting the search.
     */
    @Override
    public void startSearchClick(String query) {
        mSearchPageIndex = 0;
        startSearch(query);
        AnalyticalProxy.onEvent(getContext(),"darensousuo");
    }

    /**
     * Changing the text resets the search page, so the next search reply clears the list.
     */
    @Override
    public void onEditorTextChanged() {
        mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String query) {
        mSearchPageIndex = 0;
        startSearch(query);
    }
}
