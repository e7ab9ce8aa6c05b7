/*
 * Hosts the consultation list fragment for one activity and forwards the "activityId" intent extra
 * to it. It reports page start and end to analytics under the page title.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.ConsultationListFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 活动咨询页面的动态列表，所有活动咨询都在此页面
 */
public class ConsultationActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start avoids stacking a second copy.
        if (null == savedInstanceState) {
            // If the extra is missing, null is passed as the id.
            Fragment f = ConsultationListFragment.createInstance(getIntent().getStringExtra("activityId"));
            this.getSupportFragmentManager().beginTransaction().add(R.id.content, f).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle(R.string.consultation_title);

        ctb.setNoRightButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart(getString(R.string.consultation_title));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd(getString(R.string.consultation_title));
    }
}
