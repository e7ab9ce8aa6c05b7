package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ActivityEditFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 编辑达人活动。ActivityEditFragment reads the "default" CreateActivityRequestBean from this intent and
 * finishes with RESULT_OK once the activity is saved.
 */
public class ActivityEditActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ActivityEditFragment()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.activity_edit);
    }
}
