package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.fragment.ActivityStatisticFragment;

/**
 * 报名统计 of one activity. The "activityId" extra goes on to ActivityStatisticFragment as an argument.
 */
public class ActivityStatisticActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new ActivityStatisticFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
