/*
 * Lets the user pick a coupon for an order or redeem a code for one, then hands the chosen coupon
 * back to the calling activity. The coupon list comes either from the arguments given to
 * createInstance or, when that is empty, from a background job whose result arrives on EventBus.
 * Tapping an item starts a status-check job, and its result writes the coupon and discount into
 * the activity's intent before finishing it. The exchange button sends the typed code in a job
 * tagged with this instance's hash, and a success reloads the list. EventBus registration in
 * onCreate and removal in onDestroy bound when results can arrive.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.request.CheckCouponStatusRequest;
import com.acme.travelbox.bean.request.ExchangeCouponsRequest;
import com.acme.travelbox.bean.request.GetCouponByOrderRequest;
import com.acme.travelbox.controller.CouponsAdapter;
import com.acme.travelbox.event.CheckCouponStatusResultEvent;
import com.acme.travelbox.event.ExchangeCouponsResultEvent;
import com.acme.travelbox.event.GetCouponByOrderResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.ExchangeCouponsJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * Acts as both the list's item-click listener and the exchange button's click listener.
 */
public class CouponOptFragment extends LoadingFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String mOrderId;
    private PullToRefreshListView mPullToRefreshListView;
    private CProgressDialog mCProgressDialog;
    private CouponsAdapter mCouponsAdapter;
    /**
     * Set in onItemClick just before the check request, and read back when the check result
     * arrives.
     */
    private CouponsBean mSelectedCoupon;
    private EditText couponCode;
    private View emptyView;
    /**
     * Tag for exchange jobs, so onExchangeCouponsResult ignores results from jobs started by other
     * instances.
     */
    private String TAG = String.valueOf(hashCode());


    /**
     * Builds the fragment with an order id and an optional preloaded coupon list.
     */
    public static CouponOptFragment createInstance(String orderId, @Nullable ArrayList<CouponsBean> coupons) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        // A null or empty list is not stored, so onCreate finds no "coupons" key, the adapter
        // stays empty and onActivityCreated fetches from the server.
        if (coupons != null && !coupons.isEmpty()) {
            bundle.putParcelableArrayList("coupons", coupons);
        }
        CouponOptFragment instance = new CouponOptFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is sent, so no result event can be posted while this
        // fragment is still unregistered.
        EventBus.getDefault().register(this);
        mOrderId = getArguments().getString("orderId");
        mCouponsAdapter = new CouponsAdapter();
        ArrayList<CouponsBean> coupons = getArguments().getParcelableArrayList("coupons");
        if (coupons != null) {
            mCouponsAdapter.addAll(coupons);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_opt, container, false);
        mPullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.recyclerView);
        // Pull-to-refresh is turned off and the widget is used as a plain list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setAdapter(mCouponsAdapter);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        root.findViewById(R.id.exchange).setOnClickListener(this);
        couponCode = (EditText) root.findViewById(R.id.coupon_search_text);
        emptyView = root.findViewById(R.id.null_container);
        // Hidden until a server response shows the list is empty.
        emptyView.setVisibility(View.GONE);
        root.findViewById(R.id.to_invalid_page).setVisibility(View.INVISIBLE);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty adapter means nothing was preloaded, so the list is fetched. Otherwise the
        // preloaded coupons are already showing and only the loading state is cleared.
        if (mCouponsAdapter.getCount() == 0) {
            getCouponList();
        } else {
            if (isLoading()) {
                setLoading(false);
            }
        }
    }

    /**
     * Posts the request as a background job, and the reply comes back through
     * onGetCouponResultEvent.
     */
    protected void getCouponList() {
        GetCouponByOrderRequest request = new GetCouponByOrderRequest();
        request.setOrderId(mOrderId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(request, new GetCouponByOrderResultEvent(),
                GetCouponByOrderResultEvent.class.getSimpleName()));
    }

    protected void checkCoupon(CouponsBean couponsBean) {
        // Creates the progress dialog on first use and reuses it afterwards. It is dismissed in
        // onCheckCouponStatusResultEvent.
        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(getActivity(), "", false);
        } else {
            mCProgressDialog.show();
        }
        CheckCouponStatusRequest request = new CheckCouponStatusRequest();
        request.setOrderId(mOrderId);
        request.setCouponNo(couponsBean.getCouponno());
        // Whether points are used comes from the host activity's intent extra "isUsePoint", false
        // when absent.
        request.setUsePoint(getActivity().getIntent().getBooleanExtra("isUsePoint", false));
        BaseRequestJob<CheckCouponStatusRequest, CheckCouponStatusResultEvent> job
                 = new BaseRequestJob<CheckCouponStatusRequest, CheckCouponStatusResultEvent>(request, new CheckCouponStatusResultEvent(),
                CheckCouponStatusRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCouponResultEvent(final GetCouponByOrderResultEvent event) {
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            // Adds to the existing adapter contents. The exchange path calls clear() before
            // refetching, so its reload replaces the list rather than appending to it.
            mCouponsAdapter.addAll(event.getResponse().getCouponsBeanList());
            mCouponsAdapter.notifyDataSetChanged();
            if (mCouponsAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (isLoading()) {
                setLoading(false);
            }
        } else {
            // On failure the error view's click retries the same fetch.
            setDefaultErrorMessage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCouponList();
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckCouponStatusResultEvent(final CheckCouponStatusResultEvent event) {
        // Dismisses the dialog whatever the outcome, so a failed check does not leave it on
        // screen.
        if (mCProgressDialog != null && mCProgressDialog.isShowing()) {
            mCProgressDialog.dismiss();
        }
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            // Results are put on the host activity's own intent, which is then returned as the
            // RESULT_OK data. The caller receives the coupon, the discount price and the full
            // response in onActivityResult.
            Intent intent = getActivity().getIntent();
            intent.putExtra("opt", mSelectedCoupon);
            intent.putExtra("disCountPrice", event.getResponse().getDisCountPrice());
            intent.putExtra("pointExtra", event.getResponse());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so the header count is subtracted. For example,
        // with one header, a tap at position 1 selects adapter item 0.
        mSelectedCoupon = mCouponsAdapter.getItem(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount());
        checkCoupon(mSelectedCoupon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The click comes only from the exchange button, so v is not checked.
        String couponCodeString = couponCode.getText().toString();
        if (TextUtils.isEmpty(couponCodeString)) {
            // An empty code is rejected locally with a toast, and no request is sent.
            ToastUtil.showToast("兑换码不能为空");
        } else {
            showProgress("", false);
            ExchangeCouponsRequest request = new ExchangeCouponsRequest();
            request.setChannelCode(couponCodeString);
            request.setOrderno(mOrderId);
            ExchangeCouponsJob job = new ExchangeCouponsJob(request);
            // Tags the job with TAG so that only this instance reacts to its result.
            job.setTag(TAG);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        }
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onExchangeCouponsResult(ExchangeCouponsResultEvent event) {
        if (TAG.equals(event.getTag())) {
            // Success needs both a job state of 0 and a server status of "0".
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mCouponsAdapter.notifyDataSetChanged();
                // When the redeemed coupon applies to this order, the list is cleared and fetched
                // again so the new coupon appears.
                if (event.getResponse().isAvailable()) {
                    mCouponsAdapter.clear();
                    getCouponList();
                }
                ToastUtil.showToast(event.getResponse().getMsg());
                hideProgress();
            } else {
                // On failure, the server's message is preferred. When there is no response, the
                // event's own message is used, and nothing is shown if that is empty.
                String msg = event.getResponse() != null ? event.getResponse().getMsg() :
                    event.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
                hideProgress();
            }
        }
    }
}
