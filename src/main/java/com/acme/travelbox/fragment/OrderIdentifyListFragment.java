/*
 * Lists the travellers registered on one order, read-only. onCreate registers with EventBus and
 * builds an adapter with checking and deleting turned off. createContentView binds the adapter to
 * a pull-to-refresh list with pulling disabled and sends the request. The result event refills the
 * adapter. The job is tagged with the event class's simple name, which onDestroy uses to cancel
 * pending jobs.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetOrderMemberRequest;
import com.acme.travelbox.controller.LinkManAdapter;
import com.acme.travelbox.event.GetOrderMemberInfoResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 旅客身份验证信息列表
 */
public class OrderIdentifyListFragment extends LoadingFragment {

    private String mOrderId;
    private LinkManAdapter mLinkManAdapter;

    public static OrderIdentifyListFragment createInstance(String orderId){
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        OrderIdentifyListFragment fragment = new OrderIdentifyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments must be set through createInstance; the key must match the one used there.
        mOrderId = getArguments().getString("orderId");
        mLinkManAdapter = new LinkManAdapter(Integer.MAX_VALUE);
        mLinkManAdapter.setCheckEnable(false);
        mLinkManAdapter.setDeleteActionEnable(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PullToRefreshListView listView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_order_identify_list,container,false);
        listView.setAdapter(mLinkManAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The request is sent every time the view is created, so a re-created view loads the list
        // again.
        getOrderMember();
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }

    private void getOrderMember(){
        GetOrderMemberRequest getOrderMemberRequest = new GetOrderMemberRequest();
        getOrderMemberRequest.setOrderId(mOrderId);

        // The job gets an empty event instance to fill and the event class's simple name as its
        // tag; onDestroy cancels by that same tag.
        BaseRequestJob<GetOrderMemberRequest,GetOrderMemberInfoResultEvent> getOrderMemberInfoResultEventBaseRequestJob = new BaseRequestJob<>(getOrderMemberRequest,new GetOrderMemberInfoResultEvent(),GetOrderMemberInfoResultEvent.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getOrderMemberInfoResultEventBaseRequestJob);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetOrderMemberInfoResultEvent(GetOrderMemberInfoResultEvent event){
        // On success the adapter's contents are replaced, not appended. An empty result switches
        // to the empty state, otherwise loading ends.
        if(CommonResponseProcessUtil.process(getActivity(),event)){
            mLinkManAdapter.clear();
            mLinkManAdapter.addAll(event.getResponse().getOrderMemberInfoList());
            if(mLinkManAdapter.getCount() == 0){
                setEmpty();
            }else if(isLoading()){
                setLoading(false);
            }
        }else if(mLinkManAdapter.getCount() == 0){
            setDefaultErrorMessage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true);
                    getOrderMember();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending member jobs by the same tag used in getOrderMember.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, GetOrderMemberInfoResultEvent.class.getSimpleName());
    }


}
