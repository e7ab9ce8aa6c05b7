/*
 * Requests touring-car map spots with a job tagged by this instance's hash code. When a matching
 * successful reply arrives on the main thread, it prints each store's name and distance as one
 * line in a TextView.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CarTouringBean;
import com.acme.travelbox.bean.request.GeTouringCarRequset;
import com.acme.travelbox.event.GetTouringMapEvent;
import com.acme.travelbox.job.GetTouringMapSpot;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The radar tab of RadarActivity. Stand-in for the map (no map service): the spots it would mark,
 * one line each with the store's name and distance.
 */
public class TouringCarRadarFragment extends Fragment {

    /**
     * Assigned in onCreateView; replies are written into it.
     */
    private TextView mSpots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        GetTouringMapSpot job = new GetTouringMapSpot(new GeTouringCarRequset());
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSpots = new TextView(getContext());
        return mSpots;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTouringMapEvent(GetTouringMapEvent event) {
        if (String.valueOf(hashCode()).equals(event.getTag()) && event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            StringBuilder text = new StringBuilder();
            for (CarTouringBean.Store store : event.getResponse().list) {
                // Two spaces separate the name from the distance: a store "A" at distance "3"
                // gives "A  3" followed by a newline.
                text.append(store.name).append("  ").append(store.juli).append('\n');
            }
            // The whole text is replaced each time, so a later reply overwrites an earlier one.
            mSpots.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, EventBus delivers no more replies to the fragment.
        EventBus.getDefault().unregister(this);
    }
}
