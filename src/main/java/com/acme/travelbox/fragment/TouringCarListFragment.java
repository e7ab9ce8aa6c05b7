/*
 * Shows touring-car stores in a RecyclerView fed by a job queued in onCreate. The job's EventBus
 * reply is matched to this instance through a hash-code tag and is accepted only with state 0 and
 * status "0". Child taps on a row are routed by view id: one hands the store to the hosting
 * RadarActivity, and the other opens the dialer with the store's phone pre-filled, without placing
 * a call.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.RadarActivity;
import com.acme.travelbox.bean.CarTouringBean;
import com.acme.travelbox.bean.request.GeTouringCarRequset;
import com.acme.travelbox.controller.carRental.RadarCarListAdapter;
import com.acme.travelbox.event.GetTouringListEvent;
import com.acme.travelbox.job.GetTouringJob;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The list tab of RadarActivity: the stores and repair shops for touring cars ("gettouringcarlist").
 * The navigate icon opens RadarActivity's map app chooser, the call icon the dialer.
 */
public class TouringCarListFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created with the fragment, so it exists before onCreateView and keeps the received rows if
     * the view is rebuilt.
     */
    private RadarCarListAdapter mAdapter = new RadarCarListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        GetTouringJob job = new GetTouringJob(new GeTouringCarRequset());
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTouringListEvent(GetTouringListEvent event) {
        if (String.valueOf(hashCode()).equals(event.getTag()) && event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            // setNewData replaces all of the adapter's rows with the reply's list.
            mAdapter.setNewData(event.getResponse().list);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is the adapter row, so getItem returns the store shown in that row.
        CarTouringBean.Store store = mAdapter.getItem(position);
        // The cast below requires the fragment to be hosted by RadarActivity; any other host
        // throws ClassCastException.
        if (view.getId() == R.id.img_daohang) {
            ((RadarActivity) getActivity()).show(store);
        } else if (view.getId() == R.id.img_call) {
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.phone)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
