/*
 * Hosts the bottom tab navigation. It also runs a version check when created, and that check can
 * open the update screen. The tab to show is read from the DEFAULT_PAGE intent extra both on
 * creation and in onNewIntent. The version check is a background job whose VersionUpdateEvent is
 * handled on the main thread. onDestroy cancels the job by its tag and unregisters from EventBus.
 * Back must be pressed twice within two seconds to finish.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.VersionUpdateBean;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.event.VersionUpdateEvent;
import com.acme.travelbox.fragment.SelfFragment;
import com.acme.travelbox.fragment.VersionUpdateActionFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.widget.BottomTabHost;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MainActivity extends BaseActivity{
    public final static String DEFAULT_PAGE = "default_page";

    /**
     * Index passed to jumpTab by jumpDaren.
     */
    private static final int TAB_INDEX_DAREN = 3;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private BottomTabHost mBottomTabHost = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultIndex = getDefaultPage(getIntent());
        setContentView(R.layout.main);
        startCheckVersionUpdate();
        EventBus.getDefault().register(this);
        mBottomTabHost = new BottomTabHost(this);
        // Index 0 is left to the tab host's own starting tab. Any other valid index is selected
        // explicitly.
        if (defaultIndex != 0) {
            mBottomTabHost.setCurrentTab(defaultIndex);
        }
    }

    /**
     * Out-of-range values fall back to 0, so an extra of 5 or -1 gives tab 0, as does a missing
     * extra.
     */
    private int getDefaultPage(Intent intent){
        int index = intent.getIntExtra(DEFAULT_PAGE, 0);
        if(index < 0 || index > 3) {
            index = 0;
        }
        return index;
    }

    public void jumpTab(int index) {
        mBottomTabHost.setCurrentTab(index);
    }

    public void jumpDaren() {
        jumpTab(TAB_INDEX_DAREN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this always selects a tab, so an intent without the extra moves to tab
        // 0. The null check skips this once onDestroy has cleared the host.
        if (mBottomTabHost != null) {
            mBottomTabHost.setCurrentTab(getDefaultPage(intent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBottomTabHost.clear();
        mBottomTabHost = null;
        EventBus.getDefault().unregister(this);
        cancelCheckVersionUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and records t. A second press at t+1500
            // finishes the activity, but one at t+2500 shows the toast again. Returning true
            // consumes the key either way.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, R.string.exit_msg, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVersionUpdateEvent (VersionUpdateEvent versionUpdateEvent){
        if(versionUpdateEvent.getState() == 0 && versionUpdateEvent.getResponse().getStatus().equals("0")){
            VersionUpdateBean versionUpdateBean = versionUpdateEvent.getResponse();
            int forceUpdate = versionUpdateBean.getForceUpdate();
            Intent intent = new Intent(this, VersionUpdateActivity.class);
            intent.putExtra(VersionUpdateActionFragment.VERSION_UPDATE_ALERT_CONTENT, versionUpdateBean.getInfo());
            intent.putExtra(VersionUpdateActionFragment.VERSION_UPDATE_URL, versionUpdateBean.getUrl());
            intent.putExtra(VersionUpdateActionFragment.VERSION_UPDATE_NEW_VERSION_NUM, versionUpdateBean.getLastVersion());

            // A forced update clears the whole task, so the update screen is left as the only
            // screen. Otherwise it opens on top of this one.
            if(forceUpdate == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(VersionUpdateActionFragment.VERSION_FORCE_UPDATE, forceUpdate);
            }

            startActivity(intent);
        }
    }

    private void startCheckVersionUpdate(){
        BaseProtocol bannerRequest = new BaseProtocol("getlastver");
        // The tag given here is the one cancelCheckVersionUpdate uses to cancel the job.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(bannerRequest,new VersionUpdateEvent(),"check_version_update_job_tag", true));
    }

    public void cancelCheckVersionUpdate() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "check_version_update_job_tag");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment view = mBottomTabHost.getCurrentFragment();
        // Results are passed to the current tab's fragment only when it is a SelfFragment.
        if (view instanceof SelfFragment) {
            ((SelfFragment)view).onActivityResult(requestCode, resultCode, data);
        }
        // For request code 510, an "action" extra equal to "mine" switches to tab index 4. Missing
        // data or a missing action is ignored.
        if (requestCode == 510) {
            if (data != null) {
                String action = data.getStringExtra("action");
                if (action != null) {
                    if ("mine".equals(action)) {
                        jumpTab(4);
                    }
                }
            }
        }
    }
}
