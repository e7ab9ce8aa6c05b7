package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.ActivityEditFragment;

/**
 * 编辑达人活动。ActivityEditFragment reads the "default" CreateActivityRequestBean from this intent and
 * finishes with RESULT_OK once the activity is saved.
 */
public class ActivityEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityEditFragment()).commit();
        }
    }
}
