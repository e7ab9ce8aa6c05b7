/*
 * Shows a paged, pull-to-refresh list of FameBean entries. loadFameList queues a GetFameListJob
 * tagged NORMAL_LOAD. onGetFameListResult handles the event that comes back: it clears the adapter
 * for page 0, appends each page to the list and advances mPageIndex. A pull down resets paging to
 * page 0, and a pull up asks for the next page. The isFromSelf extra picks the request variant and
 * the title.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.GetFameListRequest;
import com.acme.travelbox.controller.FameAdapter;
import com.acme.travelbox.dao.FameListDao;
import com.acme.travelbox.event.GetFameListResultEvevnt;
import com.acme.travelbox.job.GetFameListJob;
import com.acme.travelbox.util.FrescoScrollListener;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class FameListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, CTitleBar.CTitleBarContainer {
    public static final int NORMAL_LOAD = 1;
    public static final int SEARCH_LOAD = 2;
    private PullToRefreshListView fameList;
    private FameAdapter fameAdapter;
    /**
     * Next page to request; it starts at 0, goes back to 0 on pull down, and goes up by one after
     * each successful response.
     */
    private int mPageIndex = 0;
    public static final int PAGE_COUNT = 10;
    /**
     * Set from the "isFromSelf" Intent extra; it chooses the request constructor and the title
     * text.
     */
    private boolean isFromSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_fame_list_new);
        isFromSelf = getIntent().getBooleanExtra("isFromSelf", false);
        fameList = (PullToRefreshListView) findViewById(R.id.fame_list);
        // BOTH turns on pull down to refresh and pull up to load more, which call the two
        // OnRefreshListener2 methods below.
        fameList.setMode(PullToRefreshBase.Mode.BOTH);
        fameList.setShowIndicator(false);
        fameAdapter = new FameAdapter(this, "FameListActivity");
        fameList.setAdapter(fameAdapter);
        fameList.setOnScrollListener(new FrescoScrollListener());
        fameList.setOnRefreshListener(this);
        loadFameList();

    }

    public void loadFameList() {
        GetFameListRequest getFameListRequest;
        if (isFromSelf) {
            getFameListRequest = new GetFameListRequest(isFromSelf);
        } else {
            getFameListRequest = new GetFameListRequest();
        }
        // The keyword is always empty here, so this screen never narrows the list by search text.
        String keyWord = "";
        getFameListRequest.setPageCount(PAGE_COUNT);
        getFameListRequest.setPageIndex(mPageIndex);
        getFameListRequest.setKeyword(keyWord);
        // The tag lets onGetFameListResult pick out its own results, since every subscriber on the
        // bus receives the event.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetFameListJob(getFameListRequest, String.valueOf(NORMAL_LOAD)));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameListResult(GetFameListResultEvevnt result) {
        // Results with any other tag, such as SEARCH_LOAD, are ignored by this screen.
        if (String.valueOf(NORMAL_LOAD).equals(result.getTag())) {
            // The refresh indicator is stopped for failures as well as successes.
            fameList.onRefreshComplete();
            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                FameListDao dao = result.getResponse();
                List<FameBean> beans = dao.getFameList();
                // A page-0 response replaces the list. Example: a pull down sets the index to 0,
                // the old items are cleared, and the index becomes 1 for the next pull up.
                if (mPageIndex == 0) {
                    fameAdapter.clear();
                } else if (fameAdapter.getCount() > 0 && beans.size() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.nomore_data);
                }
                // The index advances even when the page came back empty.
                mPageIndex++;
                if (beans.size() > 0) {
                    fameAdapter.addAll(beans);
                    fameAdapter.notifyDataSetChanged();
                } else if (fameAdapter.getCount() == 0) {
                }
            } else {
                // Uses the event's message when there is no response body, and the server's
                // message otherwise.
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        mPageIndex = 0;
        loadFameList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for page mPageIndex, which onGetFameListResult has already advanced past the last
        // page received.
        loadFameList();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The second setTitle call replaces the default title when the list is the user's own.
        titleBar.setTitle("达人");
        if (isFromSelf) {
            titleBar.setTitle("关注的达人");
        }
    }
}
