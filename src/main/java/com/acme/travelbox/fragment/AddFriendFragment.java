/*
 * Searches for users by keyword and lists them with paging, opening a user's detail page on tap.
 * The search button and the keyboard's search action reset to page 0 and call startSearch, which
 * reads the current text and posts a GetFriendJob. The fragment is registered on the EventBus and
 * receives the GetFriendResultEvent on the main thread, where it fills the adapter. Pull-down
 * repeats the search from page 0 and pull-up asks for the next page, each using whatever text the
 * box holds at that moment. The adapter is registered on the bus in onActivityCreated or onStart
 * and released through destory in onStop and onDestroy, while queued jobs are cancelled by tag in
 * onDestroy.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetFriendRequest;
import com.acme.travelbox.controller.FollowerAdapter;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.event.GetFriendResultEvent;
import com.acme.travelbox.job.GetFriendJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddFriendFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,AdapterView.OnItemClickListener {

    private FollowerAdapter mAdapter;
    private PullToRefreshListView mFollowList;

    private ImageView backBtn;

    private TextView titleText;

    private TextView mSearchClickBtn;
    private EditText mSearchEditor;
    private ImageView mRestEditorBtn;
    private final int mPageCount = 20;
    
    /**
     * Zero-based page for the next request; every new search or pull-down resets it, and each
     * successful response advances it.
     */
    private int mPageIndex = 0;
    

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(R.layout.fragment_add_friends, container, false);

        mFollowList = (PullToRefreshListView) content.findViewById(R.id.message_list);
        // Both directions are on from the start: pull-down restarts the search and pull-up fetches
        // the next page.
        mFollowList.setMode(PullToRefreshBase.Mode.BOTH);
        mFollowList.setOnRefreshListener(this);
        mFollowList.setShowIndicator(false);
        mAdapter = new FollowerAdapter(getActivity(), FollowerAdapter.TYPE_ADD_FRIEND);
        mFollowList.setAdapter(mAdapter);
        mFollowList.setOnItemClickListener(this);
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(mAdapter)) {
            mAdapter.register();
        }

        // Hides the loading overlay at start, since nothing is fetched until the user searches.
        setLoading(false);
        // Must run before the next line, because backBtn is assigned only inside initSearchArea.
        initSearchArea();
        backBtn.setOnClickListener(this);
    }
    
    private void initSearchArea(){
        View view = getView();
        if( view != null){
            // The editor is looked up first; its text watcher uses mRestEditorBtn, which is
            // assigned just below and is read only once the text changes.
            initSearchEditor();
            backBtn = (ImageView) view.findViewById(R.id.back_img);
            mSearchClickBtn = (TextView)view.findViewById(R.id.start_search);
            mRestEditorBtn = (ImageView)view.findViewById(R.id.cancel);
            mRestEditorBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    mSearchEditor.setText("");
                }
            });
            mSearchClickBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A button search always starts over at page 0 with the loading overlay shown.
                    mPageIndex = 0;
                    setLoading(true);
                    startSearch();
                }
            });
        }
    }
    
    private void initSearchEditor(){
        View view = getView();
        if(view != null){
            mSearchEditor = (EditText)view.findViewById(R.id.title_search_text);
            mSearchEditor.addTextChangedListener(new TextWatcher(){
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(mSearchEditor.getText() != null){
                        // The clear button is hidden while the box is empty and shown as soon as
                        // it holds text.
                        mRestEditorBtn.setVisibility( StrUtil.isEmpty(mSearchEditor.getText().toString())?View.GONE:View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            mSearchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    
                    // The search starts, and the action is consumed, only when a focused view with
                    // a window token exists to hide the keyboard from; otherwise false is returned
                    // and the editor handles the action itself.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mPageIndex = 0;
                        setLoading(true);
                        View v2 = getActivity().getCurrentFocus();
                        if (v2 != null && v2.getWindowToken() != null) {
                            ViewUtil.HideSoftInput(v2.getWindowToken());
                            startSearch();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void startSearch(){
        GetFriendRequest request = new GetFriendRequest();
        // The text is read on every call, so paging and refresh use the current contents of the
        // box, not the text of the first search.
        searchText = mSearchEditor.getText().toString();
        request.setKeyWord(searchText);
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetFriendJob(request));
    }
    
    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFriendResult(GetFriendResultEvent event) {
        mFollowList.onRefreshComplete();

        // Success needs both a job state of 0 and a response status of "0". On page 0 the old rows
        // are cleared; on a later page that comes back empty while rows are shown, a no-more-data
        // toast appears; in every successful case the index advances.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            if(mPageIndex==0) {
                mAdapter.clear();
            }else if(mAdapter.getCount()>0 && event.getResponse().getConcernList().size()==0){
                ToastUtil.showToast(getActivity(),R.string.nomore_data);
            }
            mPageIndex++;
            // Example: a search returns 20 users, so the list is cleared, they are added and the
            // page becomes 1; a pull-up then returns none, so a toast is shown, the page becomes 2
            // and the 20 rows stay.
            if(event.getResponse().getConcernList().size()>0) {
                mAdapter.addAll(event.getResponse().getConcernList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            }else if(mAdapter.getCount()==0){
                setEmpty();
            }
        } else if(mAdapter.getCount()==0){
            
            // When nothing is listed, a failure shows the error view, whose retry re-runs
            // startSearch at the current page.
            setDefaultErrorMessage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch();
                }
            });
        }else{
            // When rows are already shown, a failure keeps them, hides the overlay and toasts the
            // server message if a response exists, or else the event's own message.
            setLoading(false);
            ToastUtil.showToast(event.getResponse()!=null?event.getResponse().getMsg():event.getMessage());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 0;
        startSearch();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        startSearch();
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the adapter again after a stop, pairing with the destory call in onStop; the
        // check skips registration when the bus already holds the adapter, as after
        // onActivityCreated.
        if (!EventBus.getDefault().isRegistered(mAdapter)) {
            mAdapter.register();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page label goes to onPageStart and onPageEnd, so the analytics start and end
        // events pair up.
        AnalyticalProxy.onPageStart("\u6dfb\u52a0\u597d\u53cb");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("\u6dfb\u52a0\u597d\u53cb");
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.destory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.destory();
        EventBus.getDefault().unregister(this);

        // Cancels jobs carrying the tag "get_friend_job_tag", so a queued search with that tag
        // does not run after the fragment is gone.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_friend_job_tag");
    }
    /**
     * Holds the keyword of the most recent request, set in startSearch.
     */
    String searchText;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is lowered by one before the adapter lookup, so a tap at position 1
        // reads adapter item 0.
        ConcernBean item = mAdapter.getItem(position - 1);
        startActivity(JumpDelegateUtil.userDetailPage(item.getUserId(),item.getFameId()));
    }
}
