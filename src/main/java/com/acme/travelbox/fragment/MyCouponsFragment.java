/*
 * Shows the coupons of type ENABLE_COUPONS in a pull-to-refresh list, lets a typed code be
 * exchanged, and opens InvalidCouponsActivity from a footer or link. Pages are requested by
 * queuing a GetCouponsListJob tagged ENABLE_COUPONS, and replies come back as
 * GetCouponsListResultEvent on the main thread through EventBus, joined in onCreate and left in
 * onDestroy. An exchange queues an ExchangeCouponsJob and, on success, restarts the list from page
 * 0. mPageIndex is shared by both flows and decides whether a reply replaces or extends the
 * adapter. The loading, empty and failed panels are switched by hand in the list handler.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityListForCouponActivity;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.InvalidCouponsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.request.ExchangeCouponsRequest;
import com.acme.travelbox.bean.request.GetCouponsListRequest;
import com.acme.travelbox.controller.CouponsAdapter;
import com.acme.travelbox.event.ExchangeCouponsResultEvent;
import com.acme.travelbox.event.GetCouponsListResultEvent;
import com.acme.travelbox.job.ExchangeCouponsJob;
import com.acme.travelbox.job.GetCouponsListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.LoadingImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MyCouponsFragment
        extends
        BaseFragment
        implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Coupon type codes for GetCouponsListRequest. This fragment only requests ENABLE_COUPONS, and
     * it also passes that value to the job as the tag that onGetCouponsListResult checks.
     */
    public static final String ENABLE_COUPONS = "0";
    public static final String DISABLE_COUPONS = "1";

    public PullToRefreshListView mCouponsList;
    public CouponsAdapter mAdapter;
    /**
     * Page size sent with every list request.
     */
    private final int mPageCount = 10;
    /**
     * Next page to request. It advances only on success and is reset to 0 by a pull-down or a
     * successful exchange.
     */
    private int mPageIndex = 0;

    public LinearLayout loadingView;
    public LoadingImageView progressBar;
    public LoadingImageView mLoadingView;
    public LinearLayout loadFailedView;
    ViewGroup emptyView;
    public View footer;
    public EditText couponCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater,
                                         @Nullable ViewGroup container,
                                         @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        mCouponsList = (PullToRefreshListView) view.findViewById(R.id.coupons_list);
        // Only pull-up is enabled here, so the gesture fetches further pages.
        mCouponsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mCouponsList.setShowIndicator(false);
        mCouponsList.setOnRefreshListener(this);
        ListView listView = mCouponsList.getRefreshableView();
        // The footer opens InvalidCouponsActivity and is matched in onClick by identity, not by
        // id. It is added before setAdapter because ListView on older platform versions accepts
        // footers only before an adapter is set.
        footer = inflater.inflate(R.layout.to_invalid_button, listView, false);
        footer.setOnClickListener(this);
        listView.addFooterView(footer);
        // A transparent selector hides the default press highlight on rows.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new CouponsAdapter();
        mCouponsList.setAdapter(mAdapter);
        // Item clicks go to the inner ListView, whose positions include header rows; onItemClick
        // corrects for this.
        mCouponsList.getRefreshableView().setOnItemClickListener(this);
        loadCouponsList();
        return (ViewGroup) view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The panels are looked up here, after createSubView has already queued the first load,
        // and the screen starts with only the loading panel visible.
        loadingView = (LinearLayout) getView().findViewById(R.id.loading_fragment);
        loadFailedView = (LinearLayout) getView().findViewById(R.id.loadfailed);
        emptyView = (ViewGroup) getView().findViewById(R.id.null_container);
        mLoadingView = (LoadingImageView)loadingView.findViewById(R.id.progressBar);
        loadFailedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.to_invalid_page).setOnClickListener(this);
        getView().findViewById(R.id.to_invalid_page).setOnClickListener(this);
        TextView tv = (TextView) getView().findViewById(R.id.title_text);
        getView().findViewById(R.id.back_img).setOnClickListener(this);
        tv.setText(R.string.my_coupon);
        getView().findViewById(R.id.exchange).setOnClickListener(this);
        couponCode = (EditText) getView().findViewById(R.id.coupon_search_text);
    }

    public void loadCouponsList() {
        GetCouponsListRequest getCouponsListRequest = new GetCouponsListRequest();
        getCouponsListRequest.setType(ENABLE_COUPONS);
        getCouponsListRequest.setPageIndex(mPageIndex);
        getCouponsListRequest.setPageCount(mPageCount);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetCouponsListJob(getCouponsListRequest, ENABLE_COUPONS));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCouponsListResult(GetCouponsListResultEvent event) {
        // Events with any other tag are ignored, so only replies to this fragment's ENABLE_COUPONS
        // requests change the list.
        if (ENABLE_COUPONS.equals(event.getTag())) {
            if (mCouponsList.isRefreshing()) mCouponsList.onRefreshComplete();
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<CouponsBean> list = event.getResponse().getCouponsList();

                // A page-0 reply replaces the list and a later page extends it. For example, after
                // an exchange resets the index, this branch clears the adapter, the first page
                // refills it and the index becomes 1. An empty later page with rows already shown
                // gives a no-more-data toast.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                } else if (mAdapter.getCount() > 0
                        && (event.getResponse().getCouponsList().size() == 0)) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                mPageIndex++;

                if (list.size() > 0) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    loadFailedView.setVisibility(View.GONE);
                } else if (mAdapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loadFailedView.setVisibility(View.GONE);
                }

            } else {
                // On failure the loading and empty panels are hidden. The failed panel, with a
                // reload that requests the same page, appears only when the list is empty;
                // otherwise the rows stay and a message is toasted.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                if (mAdapter.getCount() == 0) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    loadFailedView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCouponsList();
                        }
                    });
                } else {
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
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics page start here is paired with the page end in onStop under the same name.
        AnalyticalProxy.onPageStart(getString(R.string.my_coupon));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading animation follows the fragment lifecycle.
        mLoadingView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the animation here mirrors the onResume call.
        mLoadingView.onStop();
        AnalyticalProxy.onPageEnd(getString(R.string.my_coupon));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 0;
        loadCouponsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadCouponsList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            getActivity().finish();
        } else if (v.getId() == R.id.to_invalid_page) {
            getActivity().startActivity(new Intent(getActivity(), InvalidCouponsActivity.class));
        } else if (v == footer) {
            getActivity().startActivity(new Intent(getActivity(), InvalidCouponsActivity.class));
        } else if (v.getId() == R.id.exchange) {
            String code = couponCode.getText().toString();
            // An empty code is rejected with a toast, and no job is queued.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("兑换码不能为空");
            } else {
                ((BaseActivity)getActivity()).showProgress("",false);
                // The progress shown just above is hidden by onExchangeCouponsResult on both
                // success and failure.
                ExchangeCouponsRequest request = new ExchangeCouponsRequest();
                request.setChannelCode(code);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new ExchangeCouponsJob(request));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExchangeCouponsResult(ExchangeCouponsResultEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A successful exchange restarts at page 0, so the following list reply replaces the
            // adapter contents instead of appending to them.
            mPageIndex = 0;
            loadCouponsList();
            ToastUtil.showToast("兑换成功");
            ((BaseActivity)getActivity()).hideProgress();
        } else {
            String msg;
            // The message is taken from the response when one exists and otherwise from the event;
            // an empty message shows no toast.
            if (event.getResponse() != null) {
                msg = event.getResponse().getMsg();
            } else {
                msg = event.getMessage();
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            }
            ((BaseActivity)getActivity()).hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Queued jobs with these tags are cancelled so they do not run after the fragment is gone.
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "search_coupons_job_tag");
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "get_coupons_job_tag");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the pull-to-refresh header views, so their count is subtracted.
        // With one header, tapping the first coupon gives position 1 and adapter index 0.
        CouponsBean bean = mAdapter.getItem(position - mCouponsList.getRefreshableView().getHeaderViewsCount());
        ActivityListForCouponActivity.jump(getActivity(), bean.getCouponno());
    }
}
