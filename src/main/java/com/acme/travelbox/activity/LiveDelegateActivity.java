/*
 * A start prompt for a live broadcast, with its background loaded from the local file path in the
 * "pic" extra. Start queues a status "1" update with no tag; close queues a status "3" update
 * tagged "1". The result handler finishes on tag "1" and otherwise requests the stream URL. That
 * reply launches LiveCameraActivity with fixed encoder settings and finishes. EventBus
 * registration spans onCreate to onDestroy.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.bean.request.UpdateLiveStatusRequest;
import com.acme.travelbox.dao.IoUrlDao;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.acme.travelbox.event.UpdateLiveStatusResultEvevnt;
import com.acme.travelbox.job.GetIoUrlJob;
import com.acme.travelbox.job.UpdateLiveStatusJob;
import com.acme.travelbox.live.LiveCameraActivity;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveDelegateActivity extends BaseActivity {
    SimpleDraweeView background; //背景图
    RelativeLayout container;

    ImageView start;
    String mLiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_delegate);
        EventBus.getDefault().register(this);

        container = (RelativeLayout) findViewById(R.id.container);
        background = (SimpleDraweeView) findViewById(R.id.background_pic);
        start = (ImageView) findViewById(R.id.start);

        String picUrl = getIntent().getStringExtra("pic");
        mLiveId = getIntent().getStringExtra("liveid");

        background.setImageURI("file://" + picUrl);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown after queuing and hidden by whichever result
                // handler fires.
                updateStatus();
                showProgress("", false);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateLiveStatusRequest updateLiveStatusRequest = new UpdateLiveStatusRequest();
                updateLiveStatusRequest.setLiveId(mLiveId);
                updateLiveStatusRequest.setLiveStatus("3");
                UpdateLiveStatusJob job = new UpdateLiveStatusJob(updateLiveStatusRequest);
                // Tag "1" here marks the close request; onUpdateLiveStatusResultEvevnt finishes on
                // this tag instead of fetching a stream URL.
                job.setTag("1");

                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                showProgress("", false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetIoUrlResultEvevnt(GetIoUrlResultEvevnt event) {
        hideProgress();
        if (CommonResponseProcessUtil.process(this, event)) {
            IoUrlDao dao = event.getResponse();
            String mUrl = dao.getUrl();
            connect(mUrl);
            finish();
        }
    }

    public void updateStatus() {
        UpdateLiveStatusRequest updateLiveStatusRequest = new UpdateLiveStatusRequest();
        updateLiveStatusRequest.setLiveId(mLiveId);
        updateLiveStatusRequest.setLiveStatus("1");
        // No tag is set here, and the result handler treats any tag other than "1" as the start
        // path.
        UpdateLiveStatusJob job = new UpdateLiveStatusJob(updateLiveStatusRequest);

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateLiveStatusResultEvevnt(UpdateLiveStatusResultEvevnt event) {
        hideProgress();
        if (CommonResponseProcessUtil.process(this, event)) {
            // Tag "1" only comes from the close button, so every other successful result is taken
            // as a start.
            final String tag = (String) event.getTag();
            //强行结束直播
            if ("1".equals(tag)) {
                finish();
            } else {
                GetIoUrlRequest getIoUrlRequest = new GetIoUrlRequest();
                getIoUrlRequest.setLiveId(mLiveId);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetIoUrlJob(getIoUrlRequest));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued jobs tagged "get_io_url_job_tag" when the screen goes away.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_io_url_job_tag");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the same fixed settings as the scheduled-live screen: bitrate 500 to 800 starting at
     * 600, 30 frames per second, portrait off.
     */
    public void connect(String url) {
        int bestBitrate = 600;
        int cameraFacing = 0;

        int dx = 14;
        int dy = 14;
        int site = 1;

        int minBitrate = 500;
        int maxBitrate = 800;
        int initBitrate = 600;
        int videoFPS = 30;
        int videoRes = 1;
        boolean RECORD_USE_PORTRAIT = false;
        LiveCameraActivity.RequestBuilder builder = new LiveCameraActivity.RequestBuilder().
                bestBitrate(bestBitrate).cameraFacing(cameraFacing).dx(dx).dy(dy).
                site(site).rtmpUrl(url).videoResolution(videoRes).portrait(RECORD_USE_PORTRAIT).
                minBitrate(minBitrate).maxBitrate(maxBitrate)
                .frameRate(videoFPS)
                .initBitrate(initBitrate)
                .liveId(mLiveId);

        LiveCameraActivity.startActivity(this, builder);
    }
}
