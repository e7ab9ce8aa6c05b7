/*
 * Lists the user's collected subjects in a pull-to-refresh list that pages with a time cursor.
 * loadCollection builds a request from the shared fields isPullup, fromTime and mPageCount and
 * queues it as a background job. The result comes back as an EventBus event on the main thread,
 * where it is matched to this fragment by its tag. Pull-down results are put in front of the
 * current items and pull-up results are appended, and after each success the cursor moves to the
 * first item's time. The first load runs on first tab selection or after login. Coming back from
 * the detail screen clears everything and loads again.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.SubjectBean;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.bean.request.GetCollectionListRequest;
import com.acme.travelbox.controller.ThemeCollectionListAdapter;
import com.acme.travelbox.event.GetThemeCollectionResultEvevnt;
import com.acme.travelbox.job.GetThemeCollectionListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询列表fragment
 */
public class SubjectCollectionFragment extends LoadingFragment
                implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Sent as the collection type of every request. As the string "1" it is also the job tag that
     * onGetThemeCollectionListResult compares against.
     */
    public static final int COLLECTION_SUBJECT = 1;

    private PullToRefreshListView mSubjectCollectionView;

    private ThemeCollectionListAdapter mAdapter;
    /**
     * Cursor sent as the request's from-time. After each successful result it holds the first
     * item's time, onPullUpToRefresh replaces it with the last item's time, and null means loading
     * from the start.
     */
    private String                     fromTime;

    /**
     * Scratch list used to put pull-down results in front of the current items; it is cleared at
     * the start of each pull-down merge.
     */
    private List<SubjectBean> newList      = new ArrayList<SubjectBean>();

    private int               mPageCount   = 10;

    /**
     * Direction of the next request, either TYPE_PULLDOWN or TYPE_PULLUP. It starts as pull-down,
     * so the first load behaves like a refresh.
     */
    private String            isPullup     = TYPE_PULLDOWN;

    public static final String TYPE_PULLDOWN = "2" ;
    public static final String TYPE_PULLUP   = "1" ;
    /**
     * True while this page is the selected tab. onResume and onPause check it so that analytics
     * page timing runs only for the visible tab.
     */
    private boolean isSelected  = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, so result events are received for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }


    private boolean mIsEnd;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        mSubjectCollectionView = (PullToRefreshListView) inflater
                        .inflate(R.layout.fragment_collection_list, container, false);
        // Sets the divider height to 0dp converted to pixels, which leaves no gap between rows.
        mSubjectCollectionView.getRefreshableView().setDividerHeight((int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        mSubjectCollectionView.getRefreshableView().setHeaderDividersEnabled(false);
        mSubjectCollectionView.getRefreshableView().setFooterDividersEnabled(false);
        // BOTH enables pull-down for refresh and pull-up for loading more.
        mSubjectCollectionView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new ThemeCollectionListAdapter(getActivity() , this);
        mSubjectCollectionView.setAdapter(mAdapter);
        mSubjectCollectionView.setShowIndicator(false);
        mSubjectCollectionView.setOnItemClickListener(this);
        mSubjectCollectionView.setOnRefreshListener(this);
        return mSubjectCollectionView;
    }

    /**
     * 加载咨询
     */
    private void loadCollection() {

        // The request reads isPullup, fromTime and mPageCount at call time, so callers must set
        // them before calling this method. The tag given to the job is the one the result handler
        // filters on.
        GetCollectionListRequest request = new GetCollectionListRequest();
        request.setCollectionType(String.valueOf(COLLECTION_SUBJECT));
        request.setUserId(UserInfo.getUId());
        request.setPageCount(mPageCount);
        request.setmFromtime(fromTime);
        request.setmIspullup(isPullup);
        TravelboxApplication.getAppInstance().getJobManager()
                        .addJobInBackground(new GetThemeCollectionListJob(request, String.valueOf(COLLECTION_SUBJECT)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the list's leading header row, so tapping position 1 opens adapter
        // item 0.
        SubjectBean item = mAdapter.getItem(position-1);
        Theme  themeBean = item.toTheme();
        // Items whose toTheme returns null do not open anything.
        if (themeBean != null) {
            Intent intent = new Intent(getActivity(), ThemeDetailWebActivity.class).putExtra("theme", themeBean);
            // onActivityResult reloads the whole list whatever result code comes back.
            startActivityForResult(intent, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetThemeCollectionListResult(GetThemeCollectionResultEvevnt result) {
        // Ignores results for other collection types that share this event class.
        if (String.valueOf(COLLECTION_SUBJECT).equals(result.getTag())) {
            // Stops the refresh indicator on both success and failure.
            mSubjectCollectionView.onRefreshComplete();
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<SubjectBean> subjectBeanList = result.getResponse().getThemeCollectionList();
                if (subjectBeanList.size() > 0) {
                    // On pull-down the new items go in front of the existing ones. For example,
                    // new [C, D] with existing [A, B] becomes [C, D, A, B].
                    if (TYPE_PULLDOWN.equals(isPullup)) {
                        newList.clear();
                        newList.addAll(subjectBeanList);
                        newList.addAll(mAdapter.mObjects);
                        mAdapter.clear();
                        mAdapter.addAll(newList);
                    } else {
                        mAdapter.addAll(subjectBeanList);
                    }
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else {
                    // An empty page shows the empty state only when nothing is listed yet;
                    // otherwise the current items stay.
                    if (mAdapter.getCount() == 0) {
                        setEmpty();
                    }
                }
                // After every successful result the cursor moves to the first item, so the next
                // pull-down starts from the newest item shown.
                if (mAdapter.getCount() > 0) {
                    fromTime = mAdapter.getItem(0).getmFromTime();
                }
            } else {
                // Uses the server's message when there is a response, and the event's own message
                // otherwise.
                ToastUtil.showToast(result.getResponse()==null?result.getMessage():result.getResponse().getMsg());
                // The retry view appears only when the list is empty. Retry reuses the current
                // isPullup and fromTime.
                if (mAdapter.getCount() == 0) {
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCollection();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets the direction, cursor, page size and list to their starting values, then loads
        // from scratch with the loading view shown.
        isPullup = TYPE_PULLDOWN;
        fromTime = null;
        mPageCount = 10;
        mAdapter.clear();
        setLoading(true);
        loadCollection();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clears only when there is no cursor, so a load from the start does not get merged in
        // front of old items.
        if (fromTime == null) {
            mAdapter.clear();
        }
        mPageCount   = 10;
        isPullup     = TYPE_PULLDOWN ;
        loadCollection();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullup     = TYPE_PULLUP;
        if (mAdapter.getCount() > 0) {
            // The cursor becomes the last item's time. When the list is empty, the previous cursor
            // is kept.
            fromTime = mAdapter.getItem(mAdapter.getCount() - 1).getmFromTime();
        }
        mPageCount   = 10;
        loadCollection();
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    @Override
    protected void onLoginSuccess() {
        loadCollection();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("我的收藏-咨询列表页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("我的收藏-咨询列表页");
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection starts a load; later selections only mark the page as selected
        // and start analytics timing.
        loadCollection();
        isSelected  = true ;
        AnalyticalProxy.onPageStart("我的收藏-咨询列表页");
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected  = true ;
        AnalyticalProxy.onPageStart("我的收藏-咨询列表页");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected  = false ;
        AnalyticalProxy.onPageEnd("我的收藏-咨询列表页");
    }


    @Override
    public void onStart() {
        super.onStart();
        // The adapter also subscribes to events. The check is needed because EventBus throws if
        // the same subscriber is registered twice, and onStart runs on every return to the
        // foreground.
        if (!EventBus.getDefault().isRegistered(mAdapter)){
            EventBus.getDefault().register(mAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.destory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubjectCollectionView = null;
        // Cancels any queued collection-list jobs that carry this tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,
                        TagConstraint.ANY,
                        "get_theme_collection_list_job_tag");
        EventBus.getDefault().unregister(this);
    }

}
