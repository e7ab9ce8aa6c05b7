package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ActivityStatisticFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 报名统计 of one activity. The "activityId" extra goes on to ActivityStatisticFragment as an argument.
 */
public class ActivityStatisticActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new ActivityStatisticFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.my_created_join_statistic);
    }
}
