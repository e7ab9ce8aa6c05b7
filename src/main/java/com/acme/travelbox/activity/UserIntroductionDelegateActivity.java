/*
 * Decides which profile page to show for the user id in the "userid" extra. It asks the server for
 * that user's fame id, then adds either a presentation page or a fame page to the loading
 * container. onCreate starts the request and registers for its result event. The main-thread
 * subscriber builds the page, or finishes on a failed response, and then unregisters. A missing
 * user id closes the activity at once.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.DarenCheckRequest;
import com.acme.travelbox.event.DarenCheckResultEvent;
import com.acme.travelbox.fragment.FameFragment;
import com.acme.travelbox.fragment.PresentationFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 判断看要显示达人pager还是用户介绍pager
 */
public class UserIntroductionDelegateActivity extends LoadingActivity {

    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("userid");
        // Without a user id there is nothing to look up, so the activity closes before any layout
        // is set or request is sent.
        if (TextUtils.isEmpty(mUserId)) {
            finish();
        } else {
            setContentView(R.layout.activity_user_introduction_delegate);
            // Registers and requests whenever no page has been added yet. After recreation, the
            // fragment manager restores a page added earlier, so no second lookup is made.
            if (savedInstanceState == null
                    || getSupportFragmentManager().findFragmentById(R.id.loading_content_parent) == null) {
                EventBus.getDefault().register(this);
                getUserInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Registration only happens when a lookup starts, and the result handler removes it, so
        // the subscriber may already be unregistered here, for example after a result has arrived
        // or on recreation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    private void getUserInfo(){
        DarenCheckRequest request = new DarenCheckRequest();
        request.setUserId(mUserId);
        // The event passed in is the type this activity subscribes to, and the job tag is the
        // request's simple class name; the spinner turned on below stays until the handler clears
        // it.
        BaseRequestJob job = new BaseRequestJob<>(request, new DarenCheckResultEvent(), DarenCheckRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        setLoading(true);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserarenInfoResultEvent(DarenCheckResultEvent result) {
        setLoading(false);
        // A false result from the shared response check closes the activity instead of showing a
        // page.
        if (CommonResponseProcessUtil.process(this, result)) {
            // A darenId of "" or "-1" gives the presentation page with the user id; any other
            // value, say "42", becomes the fame id of a FameBean passed under "famebean".
            String id = result.getResponse().getDarenId();
            Fragment frag = null;
            if (TextUtils.isEmpty(id) || id.equals("-1")) {//非达人显示介绍界面
                frag = new PresentationFragment();
                Bundle arg = new Bundle();
                arg.putString("userid", mUserId);
                frag.setArguments(arg);
            } else {
                FameBean bean = new FameBean();
                bean.setFameId(id);
                bean.setFameUserId(mUserId);
                frag = new FameFragment();
                Bundle arg = new Bundle();
                arg.putSerializable("famebean", bean);
                frag.setArguments(arg);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.loading_content_parent,frag).commit();
        }else{
            finish();
        }
        // Unregistering after the first result means later result events are not handled here.
        EventBus.getDefault().unregister(this);
    }
}
