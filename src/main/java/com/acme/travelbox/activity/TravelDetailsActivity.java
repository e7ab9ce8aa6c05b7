/*
 * Shows a travel activity's details by handing the intent's "activityId" to an
 * ActivityDetailFragment with the history flag set. It also supplies the title text when the title
 * bar asks for it.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ActivityDetailFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 旅游详情界面
 */
public class TravelDetailsActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; the fragment then receives a null id.
        mActivityId = getIntent().getStringExtra("activityId");
        setContentView(R.layout.activity_travel_details);
        // Skipped on recreation because the FragmentManager restores the fragment and its
        // arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new ActivityDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("activityId", mActivityId);
            bundle.putBoolean("isHistory", true);// 是否是历史记录
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.self_travel);
    }
}
