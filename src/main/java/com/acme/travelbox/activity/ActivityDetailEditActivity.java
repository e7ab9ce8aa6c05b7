package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ActivityDetailEditFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 编辑活动详情。ActivityDetailEditFragment reads the "default" item list from this intent and returns the
 * edited list under "result".
 */
public class ActivityDetailEditActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new ActivityDetailEditFragment()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(getIntent().getBooleanExtra("isFromGonglue", false) ? R.string.gonglue_add_detail : R.string.activity_edit_label_detail);
        // The back arrow leaves as the back key does, handing the edited list back.
        titleBar.setOnLeftBtnClicked(new CTitleBar.ClickListner() {
            @Override
            public void onLeftClicked() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving the editor after a change hands the edited list back (bufferFinish); otherwise it just closes.
        ActivityDetailEditFragment fragment = (ActivityDetailEditFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment.dataChanged) {
            fragment.bufferFinish();
        } else {
            super.onBackPressed();
        }
    }
}
