/*
 * Drives a pull-to-refresh list of search results: each request is queued on the application's job
 * manager under one shared tag, and the resulting SearchResultEvent comes back on the main thread
 * through EventBus. The controller keeps the last request, a page counter and a result type. The
 * pull listeners set the type and page before calling startJob, and onSearchResultEvent reads the
 * type to decide whether to replace, append or simply refill the adapter. On a successful response
 * with refreshlist "1" it also posts region, departure-date, price and packed filter data for
 * other subscribers. clear must be called to unregister from the bus and cancel pending jobs.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.dao.AdvanceSearchResultDao;
import com.acme.travelbox.event.SearchDepartureDateEvent;
import com.acme.travelbox.event.SearchPriceEvent;
import com.acme.travelbox.event.SearchResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.ListViewAutoHideUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.LoadingImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SearchResultController
{

    /**
     * When true, onSearchResultEvent ignores every result, so no views are touched while the
     * screen is stopped.
     */
    private boolean isstop = false;
    private View                 mParent                          = null;
    private PullToRefreshListView mSearchResultListView            = null;
    private View                 mSearchResultEmptyTextView       = null;
    private FindFineLineListAdapter mSearchResultListAdapter        = null;
    private LayoutInflater       mLayoutInflater                  = null;
    private LinearLayout         mSearchHeader                    = null;
    private LinearLayout         mSearchFooter                    = null;
    private SearchActivityRequest mSearchActivityRequest           = null;
    private SearchResultType     mSearchResultType                = SearchResultType.NO_TYPE;
    private Context                context;
    private LoadingImageView       mLoadingImageView  = null;
    private View                 mPullOccupyView                  = null;
    /**
     * Next page number to request; pull-down resets it, each pull sends the current value and
     * advances it, and a failed load-more steps it back.
     */
    private int                  mPageIndex                     = 0;
    private ListViewAutoHideUtil.ListViewAutoHideTool mListViewAutoHideTool            = null;


    public void setStop(boolean isstop) {
        this.isstop = isstop;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Looks up the header only while no auto-hide tool has been set.
     */
    public void initHeaderAndFooter() {
        if (mListViewAutoHideTool == null) {
            mSearchHeader = (LinearLayout) mParent.findViewById(R.id.search_header);
        }
    }

    /**
     * Tells the result handler how to apply the next response: RESET_REFRESH clears and refills,
     * ONLOAD_MORE appends, and NO_TYPE and REFRESH fall through to a plain refill.
     */
    public enum SearchResultType
    {
        NO_TYPE,
        REFRESH,
        RESET_REFRESH,
        ONLOAD_MORE,
    }

    public SearchResultType getSearchResultType() {
        return mSearchResultType;
    }

    public void setSearchResultType(SearchResultType mSearchResultType) {
        this.mSearchResultType = mSearchResultType;
    }

    /**
     * Registers on the default EventBus immediately, so every instance must later be released with
     * clear. Both pull directions are enabled, and each reuses mSearchActivityRequest, so startJob
     * must have run once before the user can pull.
     */
    public SearchResultController(View v, final Context context) {
        this.context = context;
        // 注册事件总线
        EventBus.getDefault().register(this);
        this.mParent = v;
        mLoadingImageView = (LoadingImageView) v.findViewById(R.id.loading);
        mSearchResultListView = (PullToRefreshListView) v
                .findViewById(R.id.search_result_listview);
        mSearchResultListView.setMode(PullToRefreshBase.Mode.BOTH);
        mSearchResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                setSearchResultType(SearchResultType.RESET_REFRESH);
                // Pull-down always restarts at page 0: the post-increment sends 0 and leaves the
                // counter at 1 for the first load-more.
                mPageIndex = 0;
                mSearchActivityRequest.setPageIndex(mPageIndex++);
                startJob(mSearchActivityRequest);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setSearchResultType(SearchResultType.ONLOAD_MORE);
                // Sends the current page, then advances; e.g. with mPageIndex 3 the request asks
                // for page 3 and the counter becomes 4, which the result handler rolls back to 3
                // if the load fails.
                mSearchActivityRequest.setPageIndex(mPageIndex++);
                startJob(mSearchActivityRequest);
            };

        });
        mSearchResultListAdapter = new FindFineLineListAdapter(context);

        mSearchResultListView.setAdapter(mSearchResultListAdapter);
        mSearchResultListView.setOnScrollListener(new FrescoScrollListener());
        initPullOccupyView();
        mSearchResultEmptyTextView = v.findViewById(R.id.empty_result);
    }

    public void initPullOccupyView() {
    }

    public ListView getSearchResultListView() {
        return mSearchResultListView.getRefreshableView();
    }


    /**
     * 发起请求
     * 
     * @param searchActivityRequest
     */
    public void startJob(SearchActivityRequest searchActivityRequest) {
        if (mSearchResultType == SearchResultType.RESET_REFRESH) { // 刷新
        }
        // The request is kept so the pull listeners and the refreshlist check in the result
        // handler can reuse it; each job gets a fresh SearchResultEvent, the type
        // onSearchResultEvent subscribes to.
        mSearchActivityRequest = searchActivityRequest;
        TravelboxApplication
                .getAppInstance()
                .getJobManager()
                .addJobInBackground(
                        new BaseRequestJob(searchActivityRequest, new SearchResultEvent(),
                                "search_activity_job_tag"));
    }

    /**
     * 取消当前执行的任务
     */
    public void cancelJob() {
        if (mSearchResultType == SearchResultType.RESET_REFRESH
                && mLoadingImageView.getVisibility() == View.VISIBLE) {
            mLoadingImageView.setVisibility(View.GONE);
        }
        // Cancels by the shared tag, so every queued search job is dropped, not only the latest
        // one.
        TravelboxApplication
                .getAppInstance()
                .getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "search_activity_job_tag");
    }


    /**
     * Runs on the main thread so it can touch views directly. State 0 means a response arrived,
     * and its status string "0" means success; state 1 shows a load error; any other state only
     * ends the refresh animation.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchResultEvent(SearchResultEvent searchResultEvent) {
        if(isstop == false) {
            if (mSearchResultType == SearchResultType.RESET_REFRESH && mLoadingImageView.getVisibility() == View.VISIBLE) {
                mLoadingImageView.setVisibility(View.GONE);
            }
            // The state check short-circuits, so getResponse is only read when the state is 0.
            if ((searchResultEvent.getState() != 0 || !searchResultEvent.getResponse().getStatus().equals("0"))
                    && mSearchResultType == SearchResultType.ONLOAD_MORE) {
                mPageIndex--;
            }
            if (searchResultEvent.getState() == 0) {
                if (!searchResultEvent.getResponse().getStatus().equals("0")) {
                    // On a failed status with rows already shown, the old rows stay and only the
                    // spinner stops.
                    if (mSearchResultListAdapter != null && mSearchResultListAdapter.getCount() > 0 && mSearchResultListView.isRefreshing()) {
                        mSearchResultListView.onRefreshComplete();
                        return;
                    }
                    if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                        mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                    }
                    if (mSearchResultListView.isRefreshing()) {
                        mSearchResultListView.onRefreshComplete();
                    }
                    return;
                }
                AdvanceSearchResultDao advanceSearchResultDao = searchResultEvent.getResponse();
                List<FindFineLineBean> findFineLineList = searchResultEvent.getResponse().getFindFineLineList();
                // A reset clears the adapter first so old rows never mix with page 0.
                if (mSearchResultType == SearchResultType.RESET_REFRESH) {
                    mSearchResultListAdapter.resetData();
                    if (findFineLineList.size() == 0) {
                        if (mSearchResultListView.getVisibility() == View.VISIBLE) {
                            mSearchResultListView.setVisibility(View.GONE);
                        }
                        if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                            mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    mSearchResultListAdapter.refreshData(findFineLineList);
                    PullToRefreshListView listView = (PullToRefreshListView) mParent
                            .findViewById(R.id.search_result_listview);
                    ListView mListView = listView.getRefreshableView();
                    // Jumps back to the top so the new first page is visible.
                    mListView.smoothScrollToPosition(0);
                } else if (mSearchResultType == SearchResultType.ONLOAD_MORE) {
                    // An empty page during load-more keeps the existing rows and only shows a
                    // toast.
                    if (findFineLineList.size() <= 0) {
                        ToastUtil.showToast(context, R.string.nomore_data);
                    } else {
                        mSearchResultListAdapter.onLoadMore(findFineLineList);
                    }
                } else {
                    mSearchResultListAdapter.refreshData(findFineLineList);
                }
                // Any success first makes the list visible again, which is why the empty-reset
                // case is applied again further down.
                if (mSearchResultEmptyTextView.getVisibility() == View.VISIBLE) {
                    mSearchResultEmptyTextView.setVisibility(View.GONE);
                }
                if (mSearchResultListView.getVisibility() == View.GONE) {
                    mSearchResultListView.setVisibility(View.VISIBLE);
                }

                // Filter data is broadcast only when the stored request's refreshlist equals "1";
                // the region list is posted as it is, the dates and prices are wrapped in their
                // event types, and the packed string goes last.
                if (advanceSearchResultDao != null && mSearchActivityRequest.getRefreshlist().equals("1")) {
                    // 地区列表
                    EventBus.getDefault().post(advanceSearchResultDao.getRegionList());
                    // 出发时间
                    SearchDepartureDateEvent searchDepartureDateEvent = new SearchDepartureDateEvent(advanceSearchResultDao.getDeparttimelist());
                    EventBus.getDefault().post(searchDepartureDateEvent);

                    // 价格列表
                    SearchPriceEvent searchPriceEvent = new SearchPriceEvent(advanceSearchResultDao.getPriceList());
                    EventBus.getDefault().post(searchPriceEvent);


                    EventBus.getDefault().post(generateMoreWindowPacket(searchResultEvent));
                }
                // Hides the list again for an empty reset, since the visibility steps above turned
                // it back on.
                if (findFineLineList.size() == 0 && mSearchResultType == SearchResultType.RESET_REFRESH) {
                    if (mSearchResultListView.getVisibility() == View.VISIBLE) {
                        mSearchResultListView.setVisibility(View.GONE);
                    }
                    if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                        mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (searchResultEvent.getState() == 1) {
                if (mSearchResultEmptyTextView.getVisibility() == View.GONE) {
                    mSearchResultEmptyTextView.setVisibility(View.VISIBLE);
                }
                ToastUtil.showToast(
                        TravelboxApplication.getAppContext(),
                        R.string.data_load_error,
                        Gravity.CENTER);
            }
            // Every outcome that reaches this point stops the pull animation.
            if (mSearchResultListView.isRefreshing()) {
                mSearchResultListView.onRefreshComplete();
            }
        }
    }

    /**
     * Builds a comma-separated string of "0", the top price, then up to eight days in ascending
     * order. For prices ["100","250.5"] and days ["5","2","9"] it returns "0,250.5,2,5,9". A
     * single price is copied as text ("300" gives "0,300"), a null or empty list gives "0,99999",
     * and a maximum taken from several prices is appended as a float, so "200" becomes "200.0".
     * Prices must parse as floats and days as ints, or the parse throws.
     */
    private String generateMoreWindowPacket(SearchResultEvent searchResultEvent )
    {
        List<String> priceList = searchResultEvent.getResponse().getPriceList();
        if ((priceList != null) && (priceList.size() != 0)) {
            Log.e("asd", priceList.get(0));
        }
        StringBuilder sb = new StringBuilder();
        if ((priceList != null) && (priceList.size() != 0)) {
            if (priceList.size() == 1)
                sb.append("0").append(",").append(priceList.get(0));
            else {
                int i = 0;
                // Starts at Integer.MIN_VALUE so that the first parsed price always replaces it.
                float max = Integer.MIN_VALUE;
                float min = Integer.MAX_VALUE;
                do {
                    if (Float.parseFloat(priceList.get(i)) >= max)
                        max = Float.parseFloat(priceList.get(i));
                    if (Float.parseFloat(priceList.get(i)) <= min) {
                        min = Float.parseFloat(priceList.get(i));
                    }
                }
                while (++i < priceList.size());
                sb.append("0").append(",").append(max);
            }
        }
        else
            sb.append(0).append(",").append("99999");
        // The days list must not be null; its entries are copied into an int array for sorting.
        int[] days = new int[searchResultEvent.getResponse().getDaysList().size()];
        int j = 0;

        for (String vl : searchResultEvent.getResponse().getDaysList()) {
            days[j] = Integer.parseInt(vl);
            j++;
        }
        // For an empty list high is -1, so quickSort returns without doing anything.
        quickSort(days, 0, days.length - 1);
        // 最多追加前8个天数
        for (int k = 0; k < days.length; k++)
        {
            sb.append(",").append(days[k]);
            // Breaking after index 7 caps the output at eight days.
            if (k == 7)
                break;
        }
        return sb.toString();
    }

    /**
     * Unregisters first so no result can reach the handler after mParent is dropped; cancelJob
     * also hides the loading view during a reset.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
        cancelJob();
        mParent = null;
    }

    /**
     * Sorts list[low..high] inclusive in ascending order, in place, by recursing on each side of
     * the partition point.
     */
    public void quickSort(int[] list, int low, int high) {
        int middle;
        if(low < high) {
            middle = partion(list,low,high);
            quickSort(list,low,middle-1);
            quickSort(list,middle+1,high);
        }
    }

    /**
     * Takes list[low] as the pivot and fills the hole it leaves, alternating between smaller
     * values from the right and larger values from the left. It then drops the pivot into the
     * final hole and returns its index. Example: [3,1,2] becomes [2,1,3] and returns 2.
     */
    static int partion(int[] list, int low, int high) {
        int tmp = list[low];
        while(low < high) {
            while (low < high && list[high] >= tmp)
                high--;
            if(low < high) {
                list[low++] = list[high];
            }

            while(low < high && list[low] <= tmp)
                low++;
            if(low < high) {
                list[high--] = list[low];
            }
        }
        list[low] = tmp;
        return low;
    }
}
