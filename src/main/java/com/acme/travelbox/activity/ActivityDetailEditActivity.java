package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.ActivityDetailEditFragment;

/**
 * 编辑活动详情。ActivityDetailEditFragment reads the "default" item list from this intent and returns the
 * edited list under "result".
 */
public class ActivityDetailEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityDetailEditFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the editor after a change hands the edited list back (bufferFinish); otherwise it just closes.
        ActivityDetailEditFragment fragment = (ActivityDetailEditFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment.dataChanged) {
            fragment.bufferFinish();
        } else {
            super.onBackPressed();
        }
    }
}
