/*
 * Shows a list fragment for an activity detail passed in the launch intent. The screen closes at
 * once if the detail is missing. It adds the fragment only on first creation.
 */
package com.acme.travelbox.activity;

import ui.AppInitializer;
import ui.SetListFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.widget.CTitleBar;

public class SetListActivity extends BaseActivity implements CTitleBar.OnTitleBarActionListener {
    private ActivityDetailBean activityDetail;

    /**
     * Use this to start the screen, so the detail is stored under the same "ActivityInfo" key that
     * onCreate reads back.
     */
    public static void launch(Context context, ActivityDetailBean activityDetailBean) {
        Intent intent = new Intent();
        intent.setClass(context, SetListActivity.class);
        intent.putExtra("ActivityInfo", activityDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDetail = (ActivityDetailBean) getIntent().getSerializableExtra("ActivityInfo");
        if (activityDetail == null) {
            // Without a detail the fragment has nothing to show, so the screen finishes before any
            // layout is set.
            finish();
        } else {
            setContentView(R.layout.activity_set_list);
            // A non-null saved state means the fragment manager restores the earlier fragment, and
            // adding another would stack a duplicate.
            if (savedInstanceState == null) {
                new AppInitializer();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_content, SetListFragment.newInstance(activityDetail))
                        .commit();
            }
        }
    }

    @Override
    public void initTitleBar(CTitleBar titleBar) {
        // Reset first so that title bar settings left from earlier do not carry over.
        titleBar.reset();
        titleBar.setTitle("选择产品");
    }
}
