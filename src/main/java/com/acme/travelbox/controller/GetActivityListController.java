/*
 * Loads the activity list page by page through background request jobs and shows it in a
 * pull-to-refresh list, alongside a loading image and an empty view. The constructor registers on
 * the default EventBus and sets up pull-from-end paging, the auto-hiding header, the adapter and a
 * spacer footer. Callers set a SearchResultType and then call startJob with a request, which is
 * kept so later pull-ups can resend it with the next page index. onSearchResultEvent reads the
 * result type on the main thread to reset, replace or append rows. clear unregisters the
 * controller and cancels jobs.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.bean.request.GetActivityListRequest;
import com.acme.travelbox.dao.GetActivtyListDao;
import com.acme.travelbox.event.GetActivityListEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.ListViewAutoHideUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.LoadingImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class GetActivityListController {
    private View mParent = null;
    private PullToRefreshListView mSearchResultListView = null;
    private View mSearchResultEmptyTextView = null;
    private FindFineLineListAdapter mSearchResultListAdapter = null;
    private LayoutInflater mLayoutInflater = null;
    private LinearLayout mSearchHeader = null;
    private LinearLayout mSearchFooter = null;
    private GetActivityListRequest mSearchActivityRequest = null;
    /**
     * Decides how the next result is applied. It is not reset after a result, so it stays until
     * setSearchResultType is called again; a pull-up sets it to ONLOAD_MORE.
     */
    private SearchResultType mSearchResultType = SearchResultType.NO_TYPE;
    private LoadingImageView mLoadingImageView = null;
    private Context context;
    /**
     * 上拉加载时占位的View,因为handmark的listview上拉会出现加载不够一屏时会一直弹等部
     */
    private View mPullOccupyView = null;

    /**
     * RESET_REFRESH clears the rows and shows the loading image, and ONLOAD_MORE appends; NO_TYPE
     * and REFRESH both take the plain replace path in onSearchResultEvent.
     */
    public enum SearchResultType {
        NO_TYPE,
        REFRESH,
        RESET_REFRESH,
        // 查询结果，继续加载
        ONLOAD_MORE
    }

    /**
     * Page index sent with the next pull-up, read first and then increased.
     */
    private int mPageIndex = 0;
    private ListViewAutoHideUtil.ListViewAutoHideTool mListViewAutoHideTool = null;

    public GetActivityListController(View parent, Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        mParent = parent;
        mLoadingImageView = (LoadingImageView) parent.findViewById(R.id.loading);

        mSearchResultListView = (PullToRefreshListView) parent.findViewById(R.id.search_result_listview);
        // Only pulling from the bottom triggers a refresh, so every refresh here loads the next
        // page.
        mSearchResultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setSearchResultType(SearchResultType.ONLOAD_MORE);
                // Post-increment sends the current index and then advances it: with mPageIndex at
                // 1 the request asks for page 1 and the field becomes 2. mSearchActivityRequest
                // must already hold a request from an earlier startJob.
                mSearchActivityRequest.setPageIndex(mPageIndex++);
                startJob(mSearchActivityRequest);
            }
        });
        // Adds 44dp of bottom padding to the footer layout, the same height as the spacer footer.
        mSearchResultListView.getFooterLayout().setPadding(0, 0, 0, (int) ViewUtil.dip2px(TravelboxApplication.getAppContext(), 44.0F));
        initHeaderAndFooter();

        mSearchResultListAdapter = new FindFineLineListAdapter(context);
        mSearchResultListView.setAdapter(mSearchResultListAdapter);
        initPullOccupyView();

        mSearchResultEmptyTextView = parent.findViewById(R.id.empty_result);

    }
    /**
     * Sets the index that the next pull-up will request.
     */
    public void setPageIndex(int pageIndex){
        mPageIndex = pageIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs once: the null check on the auto-hide tool stops a second call from applying it again.
     * The header height is read at the moment of the call.
     */
    public void initHeaderAndFooter() {
        if (mListViewAutoHideTool == null) {
            mSearchHeader = (LinearLayout) mParent.findViewById(R.id.search_header);
            mListViewAutoHideTool = ListViewAutoHideUtil.applyListViewAutoHide(mParent.getContext(), getSearchResultListView(), mSearchHeader, mSearchFooter, mSearchHeader.getHeight());
        }
    }

    public void setSearchResultType(SearchResultType searchResultType) {
        this.mSearchResultType = searchResultType;
    }

    public SearchResultType getSearchResultType() {
        return mSearchResultType;
    }

    /**
     * For RESET_REFRESH the empty view and the list are hidden and the loading image shown before
     * the job is queued; other types keep the current list visible during the load.
     */
    public void startJob(GetActivityListRequest searchRequest) {
        if(mSearchResultType == SearchResultType.RESET_REFRESH) {
            if (mSearchResultEmptyTextView.getVisibility() == View.VISIBLE) {
                mSearchResultEmptyTextView.setVisibility(View.GONE);
            }
            if (mSearchResultListView.getVisibility() == View.VISIBLE) {
                mSearchResultListView.setVisibility(View.GONE);
            }
            if (mLoadingImageView.getVisibility() == View.GONE) {
                mLoadingImageView.setVisibility(View.VISIBLE);
            }
        }
        // Stored so a later pull-up can resend it with a new page index.
        mSearchActivityRequest = searchRequest;
        // The GetActivityListEvent passed here is the event type that onSearchResultEvent
        // subscribes to.
        BaseRequestJob job = new BaseRequestJob(
                searchRequest,
                new GetActivityListEvent(),
                "get_activity_list");
       TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Hides the loading image only in RESET_REFRESH, then cancels queued jobs tagged
     * "search_activity_job_tag".
     */
    public void cancelJob() {
        if(mSearchResultType == SearchResultType.RESET_REFRESH) {
            if (mLoadingImageView.getVisibility() == View.VISIBLE) {
                mLoadingImageView.setVisibility(View.GONE);
            }
        }
       TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "search_activity_job_tag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchResultEvent(GetActivityListEvent searchResultEvent) {
        // startJob shows the loading image only for RESET_REFRESH, so only that mode hides it
        // here.
        if(mSearchResultType == SearchResultType.RESET_REFRESH) {
            if(mLoadingImageView.getVisibility() == View.VISIBLE) {
                mLoadingImageView.setVisibility(View.GONE);
            }
        }

        if (searchResultEvent.getState() == 0) {
            // On a server-side failure, only the empty view is shown and the pull-up animation is
            // ended before returning.
            if(!searchResultEvent.getResponse().getStatus().equals("0")) {
                if(mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                    mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                }
                if (mSearchResultListView.isRefreshing()) {
                    mSearchResultListView.onRefreshComplete();
                }
                return;
            }
           GetActivtyListDao response = (GetActivtyListDao) searchResultEvent.getResponse();
           List<FindFineLineBean> findFineLineList =response.getmFindFineLineList();
            // RESET_REFRESH drops the old rows first. An empty page there hides the list and shows
            // the empty view, and the empty list is still passed to refreshData.
            if (mSearchResultType == SearchResultType.RESET_REFRESH) {
                mSearchResultListAdapter.resetData();
                if(findFineLineList.size() == 0) {
                    if(mSearchResultListView.getVisibility() == View.VISIBLE) {
                        mSearchResultListView.setVisibility(View.GONE);
                    }
                    if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                        mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                    }
                }
                mSearchResultListAdapter.refreshData(findFineLineList);
            } else if (mSearchResultType == SearchResultType.ONLOAD_MORE) {
                if(findFineLineList.size() <= 0) {
                    ToastUtil.showToast(context, R.string.nomore_data);
                } else {
                    mSearchResultListAdapter.onLoadMore(findFineLineList);
                }
            } else {
                // NO_TYPE and REFRESH pass the page to refreshData without calling resetData
                // first.
                mSearchResultListAdapter.refreshData(findFineLineList);
            }
            // Every successful result shows the list and hides the empty view, including an empty
            // RESET_REFRESH page, which the check below corrects.
            if(mSearchResultEmptyTextView.getVisibility() == View.VISIBLE) {
                mSearchResultEmptyTextView.setVisibility(View.GONE);
            }
            if(mSearchResultListView.getVisibility() == View.GONE) {
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
            //如果首次加载没有数据，显示空页面
            if(findFineLineList.size() == 0) {
                // This runs after the step above has shown the list again, so an empty first page
                // ends with the list hidden and the empty view showing.
                if(mSearchResultType == SearchResultType.RESET_REFRESH) {
                    if(mSearchResultListView.getVisibility() == View.VISIBLE) {
                        mSearchResultListView.setVisibility(View.GONE);
                    }
                    if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                        mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (searchResultEvent.getState() == 1) {//网络请求失败
            // A network failure keeps the current rows and the list's visibility, and adds the
            // empty view plus a centered load-error toast.
            if(mSearchResultEmptyTextView.getVisibility() == View.GONE){
                mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.data_load_error, Gravity.CENTER);
        }
        // Ends the pull-up animation for every other outcome.
        if (mSearchResultListView.isRefreshing()) {
            mSearchResultListView.onRefreshComplete();
        }
    }

    /**
     * Unregisters first so no result arrives during teardown, then cancels jobs and drops the
     * parent view reference.
     */
    public void clear() {
       EventBus.getDefault().unregister(this);
        cancelJob();
        mParent = null;
    }

    /**
     * Returns the inner ListView of the pull-to-refresh wrapper, which is where the auto-hide tool
     * and the spacer footer attach.
     */
    public ListView getSearchResultListView() {
        return mSearchResultListView.getRefreshableView();
    }

    /**
     * 如果不满一屏，又支持上下拉，加一个FooterView，撑满一屏，防止handmark上拉不会松手回弹的问题
     */
    public void initPullOccupyView() {
        // The null check adds the 44dp spacer footer only once, however many times this is called.
        if (mPullOccupyView == null) {
            // 上拉加载不够一屏时会一直展示加载中
            mPullOccupyView = new FrameLayout(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtil.dip2px(context, 44.0F));
            mPullOccupyView.setLayoutParams(layoutParams);
            getSearchResultListView().addFooterView(mPullOccupyView);
        }
    }
}
