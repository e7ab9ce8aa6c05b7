/*
 * Shows an activity's partners in a grid. It uses a list passed in the arguments when one exists;
 * otherwise it fetches the list with a background GetPartenerListJob whose result arrives on the
 * main thread through EventBus. Tapping a partner, after a login check, records an analytics event
 * and opens that user's detail page. onDestroy unregisters from the bus and cancels pending list
 * jobs by tag.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.PartnerBean;
import com.acme.travelbox.bean.request.GetPartnersRequest;
import com.acme.travelbox.controller.PartnerAdapter;
import com.acme.travelbox.event.GetPartnerListResultEvent;
import com.acme.travelbox.job.GetPartenerListJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PartnerFragment extends LoadingFragment {
    private String mActivityId;
    private GridView mGridView;
    private PartnerAdapter mAdapter;
    private List<PartnerBean> mPartnerBeanList;
    private String userId;

    /**
     * The partners key is stored only for a non-null list, so a null list makes getPartnerList
     * fetch from the server instead. An empty list is still stored and leads to the empty state.
     */
    public static PartnerFragment createInstance(String activityId, ArrayList<PartnerBean> simpleUserInfoBeanList) {
        PartnerFragment instance = new PartnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        if (simpleUserInfoBeanList != null){
            bundle.putParcelableArrayList("partners",simpleUserInfoBeanList);
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before onActivityCreated queues any job, so the result cannot
        // arrive before this fragment listens.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mActivityId = getArguments().getString("activityId");
            mPartnerBeanList = getArguments().getParcelableArrayList("partners");
            // Without arguments, mActivityId and mPartnerBeanList stay null and no adapter is
            // created.
            mAdapter = new PartnerAdapter();
        }
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View reuslt = inflater.inflate(R.layout.fragment_partener, container, false);
        mGridView = (GridView) reuslt.findViewById(R.id.partner_grid);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When loginCheck returns false, the tap opens nothing.
                if (TravelboxApplication.getAppInstance().loginCheck()) {
                    PartnerBean bean = mAdapter.getItem(position);
                    userId = bean.getUID();

                    AnalyticalProxy.onEvent(PartnerFragment.this.getActivity(), "chakanrenyuanziliao");
                    // Opens the user detail page with request code 3.
                    startActivityForResult(JumpDelegateUtil.userDetailPage(userId, bean.getDarenId()), 3);
                }
            }
        });
        return reuslt;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the hosting activity is created and the content view exists.
        getPartnerList();
    }

    private void getPartnerList() {
        GetPartnersRequest request = new GetPartnersRequest();
        request.setActivityId(mActivityId);
        // A preset list is shown directly with no request; the request object built above is used
        // only by the job branch.
        if (mPartnerBeanList != null){
            mAdapter.addAll(mPartnerBeanList);
            if (mAdapter.getCount() == 0) {
                setEmpty();
            } else {
                setLoading(false);
            }
        }else {
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetPartenerListJob(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPartnerResult(GetPartnerListResultEvent event) {
        // A response status of "1" is treated as having no partners and shows the empty state. Any
        // other failure shows the error view, whose retry calls getPartnerList again, plus a toast
        // from the response or the job message.
        if (event.getState() != 0 || !event.getResponse().getStatus().equals("0")) {
            if (event.getResponse() != null && event.getResponse().getStatus().equals("1")) {
                setEmpty();
            }else{
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPartnerList();
                    }
                });
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        } else {
            if (event.getResponse().getParterList().size() == 0) {
                setEmpty();
            } else {
                // Cleared before adding, so a repeated result replaces the rows instead of
                // appending to them.
                mAdapter.clear();
                mAdapter.addAll(event.getResponse().getParterList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels jobs carrying this tag in the background; with the bus already unregistered, a
        // late result is not delivered here.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_partener_list_job_tag");
    }
}
