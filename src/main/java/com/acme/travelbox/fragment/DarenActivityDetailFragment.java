/*
 * Shows one expert activity's details in a list whose header comes from a controller and whose
 * rows come from a JSON string in the server response. The activity id is read from the host
 * activity's intent, and the request starts as soon as the content view is created. The job is
 * tagged with the attached context's hash, and the EventBus handler acts only on results carrying
 * that tag. A failure shows an error view whose click restarts loading and the request.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetDarenActivityDetailRequest;
import com.acme.travelbox.controller.DarenActivityDetailAdapter;
import com.acme.travelbox.controller.DarenActivityDetailHeaderController;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.event.GetDarenActivityDetailResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DarenActivityDetailFragment extends LoadingFragment {

    private String mActivityID;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Hash of the attached context. It is used as the job tag and to filter result events, so
     * results meant for other screens are ignored.
     */
    private String mParentHashCode;
    DarenActivityDetailHeaderController mDarenActivityDetailHeaderController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityID = getActivity().getIntent().getStringExtra("activityId");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is the pull-to-refresh view itself, with refresh turned off.
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_daren_activity_detail, container, false);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // Relies on onAttach having already set mParentHashCode. Otherwise the job would carry a
        // null tag and its result would fail the equals check in the handler.
        getDetail();
        return mPullToRefreshRecyclerView;
    }

    private void getDetail() {
        GetDarenActivityDetailRequest request = new GetDarenActivityDetailRequest();
        request.setActivityId(mActivityID);
        BaseRequestJob detailRequestJob = new BaseRequestJob(request, new GetDarenActivityDetailResultEvent(), GetDarenActivityDetailRequest.class.getSimpleName());
        detailRequestJob.setTag(mParentHashCode);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(detailRequestJob);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate and before the view is created, so the tag is ready before
        // getDetail.
        mParentHashCode = String.valueOf(context.hashCode());
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void getDarenActivityDetailResultEvent(GetDarenActivityDetailResultEvent event) {
        // Drops results tagged for other contexts.
        if (mParentHashCode.equals(event.getTag())) {
            if (CommonResponseProcessUtil.process(getActivity(), event)) {
                mDarenActivityDetailHeaderController = new DarenActivityDetailHeaderController(getActivity(), false, mActivityID, event.getResponse());
                // A TypeToken is needed because the element type of ArrayList is erased at
                // runtime. Without it, Gson could not build ActivityDetailEditItem objects.
                Type arrayListType = new TypeToken<ArrayList<ActivityDetailEditItem>>(){}.getType();
                // The actidetail field is a JSON array string, parsed here into the row items.
                ArrayList<ActivityDetailEditItem> itemInfo = new GsonBuilder().create().fromJson(event.getResponse().getActidetail(), arrayListType);
                // The header view is built against the recycler view as its parent and passed to
                // the adapter together with the parsed items.
                DarenActivityDetailAdapter adapter = new DarenActivityDetailAdapter(mDarenActivityDetailHeaderController.getHeader(mPullToRefreshRecyclerView), itemInfo);
                mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
                event.getResponse().getActidetail();
                setLoading(false);
            } else {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the loading state again before retrying, since
                        // setDefaultErrorMessage replaced it with the error view.
                        setLoading(true);
                        getDetail();
                    }
                });
            }
        }
    }
}
