/*
 * Hosts PresentationFragment for one user. The "userid" extra from the launching Intent is copied
 * into the fragment's arguments, and resume and pause are reported to AnalyticalProxy.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.PresentationFragment;

public class PresentationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation1);
        // A missing extra gives null, which is passed on to the fragment as is.
        String userid = getIntent().getStringExtra("userid");

        if (savedInstanceState == null) {
            PresentationFragment fragment = new PresentationFragment();
            // Arguments are kept by the fragment manager across recreation, so the restored
            // fragment can still read userid.
            Bundle bundle = new Bundle();
            bundle.putString("userid", userid);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
    }
}
