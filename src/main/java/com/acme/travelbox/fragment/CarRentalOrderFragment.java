/*
 * Shows one car-rental order list, filtered by an order state given at creation, inside a
 * pull-to-refresh layout whose refresh and load-more are both switched off. newInstance stores the
 * state in the arguments. onCreate reads it back, registers on the EventBus and builds the
 * adapter, and createContentView wires that adapter into the list. The first time the fragment is
 * selected, loadData queues a background job tagged with the state. onGetOrderList then accepts
 * only events with that same tag, so instances for different states can share one event type.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetCarRentalOrderListRequest;
import com.acme.travelbox.controller.carRental.CarRentalOrderAdapter;
import com.acme.travelbox.event.GetCarRentalOrderResultEvevnt;
import com.acme.travelbox.job.GetCarRentalJob;
import com.acme.travelbox.widget.refresh.MyRefreshFooter;
import com.acme.travelbox.widget.refresh.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CarRentalOrderFragment extends LoadingFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Bundle key under which newInstance stores the order state and onCreate reads it back.
     */
    private static final String ARG_STATE = "type";
    /**
     * State codes passed to newInstance; loadData sends the chosen one both as the request status
     * and as the job tag.
     */
    public static int ORDERALL = 0;
    public static int HAVEINHAND = 1;
    public static int COMPLETE = 2;
    public static int CANCEL = 3;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private CarRentalOrderAdapter mAdapter;
    private String[] mTitles = TravelboxApplication.getAppInstance().getResources()
            .getStringArray(R.array.car_rental_titles);
    private boolean isSelected = false;

    /**
     * Read from the arguments in onCreate; it defaults to 4, outside the four codes above, when
     * the key is absent.
     */
    private int mOrderState;

    public static CarRentalOrderFragment newInstance(int type) {
        CarRentalOrderFragment carRentalFragment = new CarRentalOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STATE, type);
        carRentalFragment.setArguments(bundle);
        return carRentalFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The adapter is only created when arguments exist; newInstance always supplies them.
        if (getArguments() != null) {
            mOrderState = getArguments().getInt(ARG_STATE, 4);
            mAdapter = new CarRentalOrderAdapter(getActivity());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_rental_order, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyRefreshFooter(getActivity()));
        // Refresh and load-more are both disabled, so gestures do not reach the listeners set
        // below; the list loads once through onFragmentFirstSelected.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.car_rental_recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentFirstSelected() {
        // Only the first selection sends a request; later selections just update isSelected.
        loadData();
        isSelected = true;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    private void loadData() {
        GetCarRentalOrderListRequest request = new GetCarRentalOrderListRequest();
        // The same state string is the request filter and the job tag that onGetOrderList matches
        // against.
        request.setStatus(String.valueOf(mOrderState));
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new GetCarRentalJob(request, String.valueOf(mOrderState)));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetOrderList(GetCarRentalOrderResultEvevnt event) {
        // Results for other state tabs carry a different tag and are ignored, so each instance
        // keeps only its own list.
        if (String.valueOf(mOrderState).equals(event.getTag())) {
            setLoading(false);
            // Success needs both a zero event state and a "0" response status; otherwise only the
            // loading view is cleared.
            if (event.getState() == 0 && event.getResponse().getStatus()
                    .equals("0")) {
                mAdapter.setNewData(event.getResponse().list);
                System.out.println(event.getResponse().list.size());
                // An empty result replaces any earlier data with nothing and then switches to the
                // empty view.
                if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering results to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
