/*
 * Hosts InvalidCouponsFragment in the container and reports resume and pause of the screen to
 * AnalyticalProxy.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.InvalidCouponsFragment;

public class InvalidCouponsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invalid_coupons);

        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new InvalidCouponsFragment())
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
