/*
 * Shows a scheduled live broadcast, with details taken from intent extras plus the current user's
 * avatar and nickname. Start and cancel both queue an UpdateLiveStatusJob in the background,
 * carrying the status code also as the job tag. The result comes back as an EventBus event on the
 * main thread, and the handler branches on that tag. A successful cancel posts LiveDeleteSuccEvent
 * and closes. A successful start requests the stream URL through GetIoUrlJob; that result launches
 * LiveCameraActivity with fixed encoder settings and closes this screen.
 */
package com.acme.travelbox.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.bean.request.UpdateLiveStatusRequest;
import com.acme.travelbox.dao.IoUrlDao;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.acme.travelbox.event.LiveDeleteSuccEvent;
import com.acme.travelbox.event.UpdateLiveStatusResultEvevnt;
import com.acme.travelbox.job.GetIoUrlJob;
import com.acme.travelbox.job.UpdateLiveStatusJob;
import com.acme.travelbox.live.LiveCameraActivity;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CancleLiveDateDialog;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveDateActivity extends BaseActivity {
    String pic;
    String title;
    String mLiveId;
    CProgressDialog mProgressDialog;

    String comment;
    String publishTime;
    String ordertime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any button can queue a job, so result events reach the @Subscribe
        // methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live_date);
        pic = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        // The live id travels in every status and stream-URL request made here.
        mLiveId = getIntent().getStringExtra("liveid");
        comment = getIntent().getStringExtra("comment");
        ordertime = getIntent().getStringExtra("ordertime");
        publishTime = getIntent().getStringExtra("publishtime");

        initView();
    }

    private void initView() {

        HeaderImageView mHeardImage = (HeaderImageView) findViewById(R.id.user_icon);
        SimpleDraweeView mLivePic = (SimpleDraweeView) findViewById(R.id.live_img);
        TextView mUserName = (TextView) findViewById(R.id.user_name);
        TextView mPublishTime = (TextView) findViewById(R.id.publish_time);
        TextView mLiveTitle = (TextView) findViewById(R.id.live_title);
        TextView mLiveIntro = (TextView) findViewById(R.id.live_intro);
        TextView mOrderTime = (TextView) findViewById(R.id.order_time);
        TextView mLiveStatus = (TextView) findViewById(R.id.live_status);

        mHeardImage.setImageURI(Uri.parse(UserInfo.getHeadUrl()));
        mLivePic.setImageURI(Uri.parse(pic));
        mUserName.setText(UserInfo.getNickName());
        mLiveTitle.setText(title);
        mLiveIntro.setText(comment);
        mLiveStatus.setText("已预约");
        mPublishTime.setText(publishTime);

        mOrderTime.setText(ordertime);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "1" starts the broadcast; the progress dialog stays up until a result
                // handler hides it.
                updateStatus("1");
                showProgress("", false);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CancleLiveDateDialog(LiveDateActivity.this, null, "您确认要取消本次的预约直播吗?", null, new CancleLiveDateDialog.OnConfirmListener() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            showProgress("", false);
                            // Status "3" cancels, sent only after the dialog is confirmed.
                            updateStatus("3");
                        }
                    }
                }, true).show();
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Formats with the default locale and time zone as a 24-hour timestamp including seconds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetIoUrlResultEvevnt(GetIoUrlResultEvevnt event) {
        // The progress dialog is hidden before the result is checked, so a failed request does not
        // leave it showing.
        hideProgress();
        if (CommonResponseProcessUtil.process(this, event)) {
            IoUrlDao dao = event.getResponse();
            String mUrl = dao.getUrl();
            dao.getType();
            // The camera screen is started first; finishing then keeps this screen from staying
            // under it.
            connect(mUrl);
            finish();
        }
    }

    public void updateStatus(String status) {
        UpdateLiveStatusRequest updateLiveStatusRequest = new UpdateLiveStatusRequest();
        updateLiveStatusRequest.setLiveId(mLiveId);
        updateLiveStatusRequest.setLiveStatus(status);
        UpdateLiveStatusJob job = new UpdateLiveStatusJob(updateLiveStatusRequest);
        // The status code doubles as the tag that onUpdateLiveStatusResultEvevnt compares against
        // "3" and "1".
        job.setTag(status);

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateLiveStatusResultEvevnt(UpdateLiveStatusResultEvevnt event) {
        hideProgress();
        if (CommonResponseProcessUtil.process(this, event)) {
            final String tag = (String) event.getTag();
            // The checks run in order. A cancel result ("3") closes the screen before the response
            // type is looked at. For a start, a response type of "-1" shows the too-early message
            // (less than 30 minutes before the booking) instead of requesting the URL.
            if ("3".equals(tag)) {
                EventBus.getDefault().post(new LiveDeleteSuccEvent(mLiveId));
                ToastUtil.showToast("预约直播取消成功");
                finish();

            } else if ("-1".equals(event.getResponse().getType())) {
                ToastUtil.showToast("距预约时间不足30min，暂不可开始直播");
            } else if ("1".equals(tag)) {
                GetIoUrlRequest getIoUrlRequest = new GetIoUrlRequest();
                getIoUrlRequest.setLiveId(mLiveId);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetIoUrlJob(getIoUrlRequest));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued jobs carrying the tag "update_live_status_job_tag" before the bus
        // registration is dropped.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "update_live_status_job_tag");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the camera request from the pushed URL and this live id with fixed settings. Bitrate
     * is bounded 500 to 800 with 600 as both initial and best, at 30 frames per second, with
     * portrait off.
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
