package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.DarenTravelListFragment;

/**
 * 我的活动: DarenTravelListFragment pages the created and the joined activities (my_travel_tab_array).
 */
public class MyTravelListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DarenTravelListFragment()).commit();
        }
    }
}
