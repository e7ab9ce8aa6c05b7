/*
 * Shows the version update screen by placing one VersionUpdateActionFragment into the container
 * named by getFragmentContainerId, and reports pause and resume to the analytics proxy.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.VersionUpdateActionFragment;

/**
 * 检比版本更新Activity
 */
public class VersionUpdateActivity extends BaseActivity {

    private RelativeLayout mVersionUpdateActionBar = null;
    private RelativeLayout mProgressBarLayout = null;
    private ProgressBar mPregressBar = null;
    private TextView mUpdateTextProgressBar = null;
    private String mUpdateUrl = null;
    /**
     * Read from the application context when the activity object is constructed, before onCreate
     * runs.
     */
    private String mProgressFormatText = TravelboxApplication.getAppContext().getString(R.string.update_text_progressbar_text);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update);
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            // Looking the fragment up by its class-name tag lets a recreated activity reuse the
            // restored instance; the isAdded check below then skips a second add.
            Fragment fragment = manager.findFragmentByTag(VersionUpdateActionFragment.class.getSimpleName());
            if (fragment == null) {
                fragment = new VersionUpdateActionFragment();
            }
            FragmentTransaction transaction = manager.beginTransaction();
            if (transaction != null && !fragment.isAdded()) {
                transaction.add(getFragmentContainerId(), fragment, VersionUpdateActionFragment.class.getSimpleName()).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getFragmentContainerId() {
        return R.id.content;
    }

    /**
     * Back closes the activity directly before the default handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * Pause and resume are forwarded to AnalyticalProxy with this activity, keeping the two calls
     * paired with the lifecycle.
     */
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
