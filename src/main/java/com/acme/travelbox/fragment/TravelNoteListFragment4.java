/*
 * Shows a paged, pull-to-refresh list of travel notes or, when the "type" argument is 3, of
 * strategy entries. Each load is queued as a background job. Normal browsing jobs carry a "tag4"
 * tag and keyword searches carry a "tag1" tag. Replies arrive on the main thread through EventBus,
 * and the two handlers act only on those tags. mPageIndex and mSearchPageIndex each move forward
 * after a successful reply. Refresh, search and back actions reset them to 0, so the next reply
 * replaces the list rather than adding to it.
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

/**
 * Besides list clicks and refresh callbacks, this fragment receives the search-bar callbacks of
 * UnifySearchLoadingFragment and its tab-selection callbacks.
 */
public class TravelNoteListFragment4 extends UnifySearchLoadingFragment
        implements AdapterView.OnItemClickListener, BGANinePhotoLayout.Delegate
        , PullToRefreshBase.OnRefreshListener2<ListView> {


    private PullToRefreshListView mListView;

    private ArrayAdapter mAdapter;

    /**
     * Page size sent with every request; it is also the yardstick for the end of the data, because
     * a reply holding fewer or more than 10 items counts as the last page.
     */
    private final int mPageCount = 10;
    private int mPageIndex = 0;


    private boolean mIsEnd;
    /**
     * Sent as the string "4" in every request and handed to both adapter constructors.
     */
    private int status=4;
    /**
     * Replaced in onCreate by the "type" argument; 3 takes the strategy path everywhere, and any
     * other value takes the travel-note path and is sent as the request's type.
     */
    int type=1;

    private BGANinePhotoLayout mCurrentClickNpl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than with the view, so the fragment receives job replies
        // for its whole life until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Needs an arguments bundle. Bundle.getInt returns 0 when the key is absent, and 0 selects
        // the travel-note adapter.
        type=getArguments().getInt("type");

        // The adapter is chosen once here and kept for the fragment's life; both event handlers
        // fill this same instance.
        if(type==3){
            mAdapter=new TravelStrategyListAdapter(this,type,status);
        }else{
            mAdapter = new TravelNoteListAdapter(this,type,status);
        }

    }

    @Override
    protected View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mListView = (PullToRefreshListView) inflater.inflate(R.layout.fragmentt_travel_list, container, false);
        mListView.setAdapter(mAdapter);
        mListView.setShowIndicator(false);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created in onCreate and so outlives the view. When the view is rebuilt,
        // rows already loaded are shown at once and no new request is made.
        if (mAdapter.getCount() > 0) {
            setLoading(false);
        } else {
            getTravelNotes();
        }
    }

    /**
     * Asks for page mPageIndex with an empty keyword but does not advance the index; that happens
     * only in a successful reply handler. For example, the first call asks for page 0, success
     * moves the index to 1, and the next pull-up asks for page 1.
     */
    private void getTravelNotes() {

        if(type==3){
            GetStrategyListRequest request = new GetStrategyListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mPageIndex);
            request.setStatus(Integer.toString(status));
            request.setKeyword("");
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyListJob(request, "get_travels_strategy_list_job_tag4"));
        }else{
            GetTravelNoteListRequest request = new GetTravelNoteListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mPageIndex);
            request.setStatus(Integer.toString(status));
            request.setType(Integer.toString(type));
            request.setKeyword("");
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelNoteListJob(request, "get_travels_note_list_job_tag4"));
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions from the inner ListView count header rows, such as those added by the
        // pull-to-refresh wrapper, so they are shifted to adapter positions.
        position -= mListView.getRefreshableView().getHeaderViewsCount();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelNoteListResult(GetTravelNoteListResultEvevnt event) {
        // Search replies carry the "tag1" tag and page with mSearchPageIndex.
        boolean isSearchReply = "get_travels_note_list_job_tag1".equals(event.getTag());
        if (!isSearchReply && !"get_travels_note_list_job_tag4".equals(event.getTag())) {
            return;
        }

        // Ends the refresh spinner for success and failure alike, so a failed load does not leave
        // it spinning.
        mListView.onRefreshComplete();

        // Success needs both a job state of 0 and a server status of "0"; anything else goes to
        // the error branch.
        if ((event.getState() == 0) && (event.getResponse().getStatus().equals("0"))) {
            // A page index of 0 marks the first page of a fresh browse or search, so earlier rows
            // are dropped before the new ones are added.
            if ((isSearchReply ? mSearchPageIndex : mPageIndex) == 0) {
                mAdapter.clear();
            }

            // A full page of 10 keeps both pull directions. Any other size, for example 7, sets
            // mIsEnd and allows only pull-from-start, so pull-up can no longer ask for another
            // page.
            mListView.setMode(((mIsEnd = event.getResponse().getList().size() != mPageCount) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH));

            // Only the counter of the flow that made the request moves forward, so browse and
            // search paging stay apart.
            if (isSearchReply) {
                mSearchPageIndex++;
            } else {
                mPageIndex++;
            }

            // An empty page adds nothing. The empty state appears only when the list also has no
            // rows from earlier pages.
            if (event.getResponse().getList().size() > 0) {
                mAdapter.addAll(event.getResponse().getList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }
        } else {
            // With nothing on screen, a full error view is shown, and its retry asks again for the
            // browse page mPageIndex. With rows already shown, only a toast appears.
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTravelNotes();
                    }
                });
            } else {
                // Uses the server's message when a response object exists, otherwise the event's
                // own message.
                String message = event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage();
                Toast.makeText(TravelboxApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Same flow as the travel-note handler; only the event type and the tags differ.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetStrategyListResult(GetStrategyListResultEvevnt event) {
        // Search replies carry the "tag1" tag and page with mSearchPageIndex.
        boolean isSearchReply = "get_travels_strategy_list_job_tag1".equals(event.getTag());
        if (!isSearchReply && !"get_travels_strategy_list_job_tag4".equals(event.getTag())) {
            return;
        }

        mListView.onRefreshComplete();

        if ((event.getState() == 0) && (event.getResponse().getStatus().equals("0"))) {
            if ((isSearchReply ? mSearchPageIndex : mPageIndex) == 0) {
                mAdapter.clear();
            }

            mListView.setMode(((mIsEnd = event.getResponse().getList().size() != mPageCount) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH));

            if (isSearchReply) {
                mSearchPageIndex++;
            } else {
                mPageIndex++;
            }

            if (event.getResponse().getList().size() > 0) {
                mAdapter.addAll(event.getResponse().getList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }
        } else {
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTravelNotes();
                    }
                });
            } else {
                String message = event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage();
                Toast.makeText(TravelboxApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 0 makes the reply clear the list before refilling it.
        mPageIndex = 0;
        getTravelNotes();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPageIndex already points at the next page, since it moved forward after the last
        // success.
        getTravelNotes();
    }

    @Override
    protected void onLoginSuccess() {
        getTravelNotes();
    }

    /**
     * True while this fragment is the selected tab. Resume and pause report page start and end
     * only then, so hidden tabs are not counted.
     */
    private boolean isSelected;

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) AnalyticalProxy.onPageStart("图片游记");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) AnalyticalProxy.onPageEnd("图片游记");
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
     * The layout's tag is read as the adapter row index. When position is 8 and ismore is set, a
     * detail screen opens for that row. The first detail entry supplies the image URL, so the
     * row's detail list must not be empty.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean ismore) {

        mCurrentClickNpl = ninePhotoLayout;
        if (position==8 && ismore==true){
            int pos = (int) ninePhotoLayout.getTag();
            TravelNoteBean  momentBean=(TravelNoteBean) mAdapter.getItem(pos);

            Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
            intent.putExtra("travelsid",momentBean.getTravelsId());
            intent.putExtra("userid",momentBean.getFameId());
            intent.putExtra("shareurl",momentBean.getShareUrl());
            intent.putExtra("describe",momentBean.getRemarks());
            intent.putExtra("imgurl",momentBean.getTravelsDetailList().get(0).getPicurl());
            intent.putExtra("username",momentBean.getNickName());
            startActivity(intent);
        }else{
            int pos = (int) ninePhotoLayout.getTag();
            TravelNoteBean  momentBean=(TravelNoteBean) mAdapter.getItem(pos);
            String describe=momentBean.getRemarks();
            String imgurl=momentBean.getTravelsDetailList().get(0).getPicurl();
            String shareurl=momentBean.getShareUrl();
            String username_momentBean=momentBean.getNickName();
            TravelsShareBean travelsShareBean = new TravelsShareBean();
            travelsShareBean.setDescribe(describe);
            travelsShareBean.setImgurl(imgurl);
            travelsShareBean.setShareUrl(shareurl);
            travelsShareBean.setUserName(username_momentBean);

        }




    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
    private String searchText;
    private boolean isSearchPage=false;
    /**
     * Page counter for keyword search, kept apart from mPageIndex so searching does not disturb
     * the browse position.
     */
    private int mSearchPageIndex=0;

    /**
     * Builds the same request as getTravelNotes, but it uses searchText and mSearchPageIndex and
     * the "tag1" job tags that the handlers treat as search replies.
     */
    private void doSearch(){

        if(type==3){
            GetStrategyListRequest request = new GetStrategyListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mSearchPageIndex);
            request.setStatus(Integer.toString(status));
            request.setKeyword(searchText);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyListJob(request, "get_travels_strategy_list_job_tag1"));
        }else{
            GetTravelNoteListRequest request = new GetTravelNoteListRequest();
            request.setPageCount(mPageCount);
            request.setPageIndex(mSearchPageIndex);
            request.setStatus(Integer.toString(status));
            request.setType(Integer.toString(type));
            request.setKeyword(searchText);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelNoteListJob(request, "get_travels_note_list_job_tag1"));
        }


    }

    /**
     * Starts at search page 0, so the first reply clears the browse rows before showing the
     * results.
     */
    private void startSearch(String searchText) {

        this.searchText = searchText;
        mSearchPageIndex = 0;
        isSearchPage = true;
        doSearch();

    }

    /**
     * Leaving search resets both counters and reloads browse page 0; that reply clears the search
     * results.
     */
    @Override
    public void backClick() {
        this.isSearchPage = false;
        mSearchPageIndex = 0;
        this.mPageIndex=0;
        getTravelNotes();
    }

    @Override
    public void startSearchClick(String searchText) {
        mSearchPageIndex = 0;
        startSearch(searchText);

        AnalyticalProxy.onEvent(getContext(), "darensousuo");
    }

    /**
     * Editing the query resets search paging, so the next search starts from page 0.
     */
    @Override
    public void onEditorTextChanged() {
        this.mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String searchText) {
        mSearchPageIndex = 0;
        startSearch(searchText);
    }
}
