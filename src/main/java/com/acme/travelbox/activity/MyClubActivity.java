/*
 * Hosts a MyClubFragment in R.id.container, added only on a fresh start because the fragment
 * manager restores it after recreation. Analytics page tracking uses the self_club string as the
 * page name, started on resume and ended on pause.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.MyClubFragment;

public class MyClubActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_club);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MyClubFragment()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd(getString(R.string.self_club));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart(getString(R.string.self_club));
    }
}
