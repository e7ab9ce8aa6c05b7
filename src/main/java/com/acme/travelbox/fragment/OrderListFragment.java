/*
 * Shows one paged list of orders filtered by a single order state. Pages are fetched by a
 * background GetOrderListJob, and results arrive on the main thread through EventBus. Loads start
 * when the tab is first selected, after login, on pull-down (which restarts at page 0), on pull-up
 * (the next page) and from the error view's retry. Each result carries a tag equal to the state
 * number, so sibling tabs sharing the bus skip each other's responses. isSelected pairs the
 * analytics page start and end calls across tab switches and resume/pause.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.DarenOrderDetailActivity;
import com.acme.travelbox.activity.OrderDetailsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.OrderBean;
import com.acme.travelbox.bean.request.GetOrderListRequest;
import com.acme.travelbox.controller.OrderAdapter;
import com.acme.travelbox.event.GetJobResultEvent;
import com.acme.travelbox.job.GetOrderListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends LoadingFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Argument key for the order state passed to newInstance.
     */
    private static final String ARG_STATE = "order_state";
    /**
     * Request code for the order detail screen; only this code with RESULT_OK triggers a refresh
     * in onActivityResult.
     */
    private static final int REQUEST_ORDER_DETAIL = 1;

    /**
     * Order state values are sent as the request's order type and are also used as indexes into
     * mTitles.
     */
    public static  final int ORDER_ALREADY_PAY = 1;
    public static  final int ORDER_ALL         = 4;
    public static  final int ORDER_FINISH      = 2;
    public static  final int ORDER_WATTING_PAY = 0;
    public static final  int ORDER_SIGN_UP     = 6;
    /**
     * Page size sent with every request.
     */
    private final int mPageCount = 20;
    /**
     * Zero-based index of the next page to request. The first load asks for page 0, and success
     * makes it 1, so the next pull-up asks for page 1; pull-down resets it to 0.
     */
    private int mPage = 0;
    private PullToRefreshListView mOrderListView;
    private OrderAdapter          mAdapter;
    private int mOrderState;
    private boolean isSelected = false;
    private String[] mTitles;

    private boolean mIsEnd;

    public OrderListFragment() {
        // Read through the application instance because the fragment has no context of its own
        // when constructed; the titles name the analytics pages by state.
        mTitles = TravelboxApplication.getAppInstance().getResources().getStringArray(R.array.order_status_values_text);
    }

    public static OrderListFragment newInstance(int orderState) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the state survives the framework recreating the fragment.
        args.putInt(ARG_STATE, orderState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so results are delivered only between
        // those two calls.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Defaults to ORDER_ALL when the key is absent; without any arguments mOrderState
            // stays 0 and mAdapter stays null.
            mOrderState = getArguments().getInt(ARG_STATE, OrderListFragment.ORDER_ALL);
            mAdapter = new OrderAdapter(mOrderState);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOrderListView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_order_list, container, false);
        // 0 dip converts to 0 pixels, so rows are drawn without a divider.
        mOrderListView.getRefreshableView().setDividerHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())));
        mOrderListView.getRefreshableView().setHeaderDividersEnabled(false);
        mOrderListView.getRefreshableView().setFooterDividersEnabled(false);
        // BOTH enables pull-down and pull-up, which are routed to onPullDownToRefresh and
        // onPullUpToRefresh.
        mOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderListView.setAdapter(mAdapter);
        mOrderListView.setShowIndicator(false);
        mOrderListView.setOnItemClickListener(this);
        mOrderListView.setOnRefreshListener(this);
        return mOrderListView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded orders, then unregisters so no later result reaches the released view.
        mAdapter.clear();
        mOrderListView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadOrder() {
        GetOrderListRequest request = new GetOrderListRequest();
        // The order type and the job tag are both the state number as text; onGetOrderListResult
        // compares against that tag.
        request.setOrderType(String.valueOf(mOrderState));
        request.setPageIndex(mPage);
        request.setPageCount(mPageCount);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetOrderListJob(request, String.valueOf(mOrderState)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count the inner ListView's header views, so subtracting the header count
        // gives the adapter index.
        OrderBean bean = mAdapter.getItem(position - mOrderListView.getRefreshableView().getHeaderViewsCount());
        // An isSeller value of "0" opens DarenOrderDetailActivity without expecting a result. Any
        // other value opens OrderDetailsActivity for a result, so the list can refresh on return.
        if("0".equals(bean.getIsSeller())){
            Intent intent = new Intent(getActivity(), DarenOrderDetailActivity.class);
            intent.putExtra("orderId", bean.getOrderNo());
            intent.putExtra("activityId", bean.getActivityId());
            startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setClass(getContext(), OrderDetailsActivity.class);
            intent.putExtra("orderId",      bean.getOrderNo());
            intent.putExtra("isinvalid",    bean.isInvalid());
            intent.putExtra("activityId",   bean.getActivityId());
            startActivityForResult(intent, REQUEST_ORDER_DETAIL);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetOrderListResult(GetJobResultEvent result) {
        // Events from jobs for other states carry a different tag and are ignored.
        if (String.valueOf(mOrderState).equals(result.getTag())) {
            mOrderListView.onRefreshComplete();
            // Treated as a failure when the job state is nonzero or the response status is not
            // "0"; the toast uses the job message when there is no response.
            if (result.getState() != 0 || !result.getResponse().getStatus().equals("0")) {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
                // The error view with retry replaces the list only when nothing is loaded yet;
                // otherwise the orders already shown stay visible.
                if (mAdapter.getCount() == 0) {
                    setDefaultErrorMessage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOrder();
                        }
                    });
                }
            } else {
                // Page 0 means a fresh load, so old rows are cleared before adding. An empty later
                // page with rows already shown only prompts the no-more-data toast.
                if (mPage == 0) {
                    mAdapter.clear();
                } else if (mAdapter.getCount() > 0 && result.getResponse().getOrderList().size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // Incremented on every successful response, including one with an empty page.
                mPage++;
                if (result.getResponse().getOrderList().size() > 0) {
                    mAdapter.addAll(result.getResponse().getOrderList());
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
            }
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from the first page; the adapter is cleared when that response arrives.
        mPage = 0;
        loadOrder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrder();

    }

    @Override
    protected void onLoginSuccess() {
        loadOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported only while this tab is selected, matching onFragmentSelected and
        // onFragmentUnSelected.
        if (isSelected) {
            AnalyticalProxy.onPageStart("订单列表-" + mTitles[mOrderState]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("订单列表-" + mTitles[mOrderState]);
        }
    }

    @Override
    public void onFragmentFirstSelected() {
        // The first load waits until the tab is first shown.
        loadOrder();
        isSelected = true;
        AnalyticalProxy.onPageStart("订单列表-" + mTitles[mOrderState]);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
        AnalyticalProxy.onPageStart("订单列表-" + mTitles[mOrderState]);
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("订单列表-" + mTitles[mOrderState]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mOrderListView is null after onDestroy, and the check skips that case. setRefreshing
        // puts the list into its refreshing state after the detail screen returns RESULT_OK.
        if(requestCode  == REQUEST_ORDER_DETAIL  && resultCode == Activity.RESULT_OK && mOrderListView != null){
            mOrderListView.setRefreshing();
        }
    }
}
