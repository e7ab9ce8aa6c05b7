/*
 * Shows a paged list of a user's fans, fetched by a background job whose result comes back as a
 * GetConcernResultEvent on the main thread. mPageIndex is the shared paging cursor: pull-down and
 * activity results reset it to 0, each successful result advances it, and a result for page 0
 * clears the adapter first. The pull mode is switched from the page size to allow or stop loading
 * more. The title shows the fan count from UserInfo after the total is saved. Tapping a row opens
 * the user's detail page with request code 3, and returning from it reloads from the first page.
 */
package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.controller.FollowerAdapter;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.event.GetConcernResultEvent;
import com.acme.travelbox.job.GetConcernJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SignStatisticsFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Sent both as the request type and as the job's type argument.
     */
    public static final int TYPE_FANS = 1;
    private PullToRefreshListView mFansList;
    private FollowerAdapter mAdapter;
    private String userId;
    /**
     * Page size; any response of a different size is treated as the last page.
     */
    private final int mPageCount = 20;
    /**
     * Index of the next page to request.
     */
    private int mPageIndex = 0;
    private Dialog mProgressDialog;
    private ImageView backBtn;
    private TextView titleText;
    private String fansTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getActivity().getIntent().getStringExtra("userid");
        // Registered here and unregistered in onDestroy, so results that arrive while the fragment
        // is stopped are still delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_fans, container, false);
        mFansList = (PullToRefreshListView) contentView.findViewById(R.id.message_list);
        // Starts with load-more only, until the first result sets the mode.
        mFansList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mFansList.setShowIndicator(false);
        mFansList.setOnRefreshListener(this);
        mAdapter = new FollowerAdapter(getActivity(), 5);
        mFansList.setAdapter(mAdapter);
        mFansList.setOnItemClickListener(this);
        // The first page is requested as soon as the view is created.
        loadConcernList();

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        fansTitle = getResources().getString(R.string.fans_title);
        titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
        backBtn.setOnClickListener(this);
    }

    /**
     * Builds the request from the current userId and cursor; the result comes back through
     * onGetConcernResult.
     */
    private void loadConcernList() {
        GetConcernRequest request = new GetConcernRequest();
        request.setUserId(userId);
        request.setType(TYPE_FANS);
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetConcernJob(request
                , TYPE_FANS));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetConcernResult(GetConcernResultEvent event) {
        // The refresh indicator is stopped whatever the outcome.
        if (mFansList.isRefreshing()) {
            mFansList.onRefreshComplete();
        }
        // Success needs both event state 0 and response status "0".
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            // Example: a page of 20 items enables pulling both ways; a page of 7 leaves only
            // pull-down, so no further pages are requested.
            if (event.getResponse().getConcernList().size() != mPageCount) {
                mFansList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mFansList.setMode(PullToRefreshBase.Mode.BOTH);
            }
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM,
                    event.getResponse().getConcernSum());
            titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
            // A result for page 0 replaces the list instead of appending to it.
            if (mPageIndex == 0) {
                mAdapter.clear();
            }
            // The cursor advances even when the page came back empty.
            mPageIndex++;
            if (event.getResponse().getConcernList().size() > 0) {
                mAdapter.addAll(event.getResponse().getConcernList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                // The empty state is shown only when nothing is listed at all.
                if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
            }

        } else {
            // With nothing listed, a full error view with retry is shown; otherwise a toast, using
            // the event's message when there is no response.
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadConcernList();
                    }
                });
            } else {
                ToastUtil
                        .showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting first makes the result clear and replace the list.
        mPageIndex = 0;
        loadConcernList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the page the cursor points at, after those already shown.
        loadConcernList();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is registered on start and released in onStop; the check avoids registering
        // it twice.
        if (!EventBus.getDefault().isRegistered(mAdapter)) {
            mAdapter.register();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("管理群成员");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("管理群成员");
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cursor is reset on any result, but only request code 3 reloads the list.
        mPageIndex = 0;
        titleText.setText(String.format(fansTitle, UserInfo.getFansNum()));
        if (requestCode == 3) {
            loadConcernList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts one from the clicked position to index the adapter; for example, position 1
        // maps to the first fan.
        ConcernBean bean = mAdapter.getItem(i - 1);
        startActivityForResult(JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId()),
                3);
    }
}
