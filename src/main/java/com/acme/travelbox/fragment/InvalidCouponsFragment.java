/*
 * Shows the paged list of coupons requested with type DISABLE_COUPONS, in a pull-to-refresh list
 * that can reload from the top or fetch the next page from the bottom. Loading starts when the
 * content view is built: loadCouponsList queues a background GetCouponsListJob, and its result
 * comes back on the main thread through the EventBus subscriber registered in onCreate. mPageIndex
 * is the shared cursor: pull-down resets it to 0, each successful result advances it, and a page-0
 * result clears the adapter before rows are added. Registration is undone and jobs are cancelled
 * in onDestroy.
 */
package com.acme.travelbox.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.request.GetCouponsListRequest;
import com.acme.travelbox.controller.InvaildCouponsAdapter;
import com.acme.travelbox.event.GetCouponsListResultEvent;
import com.acme.travelbox.job.GetCouponsListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 无效的优惠卷列表页面
 */
public class InvalidCouponsFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Used both as the request type and as the job tag. onGetCouponsListResult drops events whose tag
     * differs, so the two uses must keep the same value.
     */
    public static final String DISABLE_COUPONS = "1";

    /**
     * Pull-to-refresh wrapper; set up in createContentView and used by the result handler to end
     * the refresh indicator.
     */
    public PullToRefreshListView mCouponsList;

    /**
     * Page size sent with every request: 10 items per page.
     */
    private final int mPageCount = 10;

    /**
     * Zero-based index of the next page to request; after two successful results it is 2, and
     * pull-down sets it back to 0 so the next result replaces the list.
     */
    private int mPageIndex = 0;

    public InvaildCouponsAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the view exists lets this fragment receive the result of the request
        // queued in createContentView; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_invaild_coupons, null);
        mCouponsList = (PullToRefreshListView) contentView.findViewById(R.id.coupons_list);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which asks for the next
        // page.
        mCouponsList.setMode(PullToRefreshBase.Mode.BOTH);
        mCouponsList.setShowIndicator(false);
        mCouponsList.setOnRefreshListener(this);
        View emptyView = inflater.inflate(R.layout.invalid_coupon_empty_view, container, false);
        mCouponsList.setEmptyView(emptyView);
        // An empty ColorDrawable as selector removes the visible press highlight on rows.
        mCouponsList.getRefreshableView().setSelector(new ColorDrawable());
        mAdapter = new InvaildCouponsAdapter();
        mCouponsList.setAdapter(mAdapter);
        // The first page is requested only after the adapter is set, so the result handler always
        // has an adapter to fill.
        loadCouponsList();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onActivityCreated runs after the content view has been
        // created.
        TextView titleText = (TextView) getView().findViewById(R.id.title_text);
        getView().findViewById(R.id.back_img).setOnClickListener(this);
        titleText.setText(R.string.invalid_coupon);
    }


    public void loadCouponsList() {
        GetCouponsListRequest request = new GetCouponsListRequest();
        request.setType(DISABLE_COUPONS);
        request.setPageIndex(mPageIndex);
        request.setPageCount(mPageCount);

        // The job carries DISABLE_COUPONS as its tag so its result event can be matched in
        // onGetCouponsListResult.
        GetCouponsListJob job = new GetCouponsListJob(request, DISABLE_COUPONS);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCouponsListResult(GetCouponsListResultEvent event) {
        // Coupon-list results with any other tag are ignored and leave this list untouched.
        if (DISABLE_COUPONS.equals(event.getTag())) {
            // Ends the pull indicator whether the request succeeded or failed.
            if (mCouponsList.isRefreshing()) {
                mCouponsList.onRefreshComplete();
            }
            // Success needs both a job state of 0 and a server status string of "0"; anything else
            // goes to the error branches.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<CouponsBean> couponsList = event.getResponse().getCouponsList();

                // Page 0 drops the old rows first, so a pull-down refresh replaces rather than
                // appends; on later pages an empty page with rows already shown only produces a
                // no-more-data toast.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                } else if (mAdapter.getCount() > 0 && event.getResponse().getCouponsList().size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // The index advances even when the page is empty, so the next pull-up asks for the
                // page after it.
                mPageIndex++;

                if (couponsList.size() > 0) {
                    mAdapter.addAll(couponsList);
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setLoading(false);
                }
            } else if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCouponsList();
                    }
                });
            } else {
                // With rows already shown, a failure is only toasted, using the server's message
                // or, without a response, the event's message; an empty message shows no toast.
                String msg;
                if (event.getResponse() != null) {
                    msg = event.getResponse().getMsg();
                } else {
                    msg = event.getMessage();
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the result handler clear the adapter before adding the fresh first
        // page.
        mPageIndex = 0;
        loadCouponsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the current mPageIndex, which the last successful result has already moved to the
        // next page.
        loadCouponsList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart(getString(R.string.invalid_coupon));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd(getString(R.string.invalid_coupon));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After unregistering, cancels pending jobs tagged get_coupons_job_tag in the background.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_coupons_job_tag");
    }
}
