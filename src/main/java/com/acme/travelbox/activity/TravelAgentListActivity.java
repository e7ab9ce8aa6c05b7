/*
 * Shows the travel-agent list by placing a TravelAgentListActivityFragment in the container on
 * first creation only; after recreation the restored fragment is kept.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.TravelAgentListActivityFragment;

/**
 * 旅游社列表
 */
public class TravelAgentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_agent_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new TravelAgentListActivityFragment())
                    .commit();
        }
    }

}
