/*
 * Publishes a video note. PublishVideoFragment collects the comment, video key, parent id and
 * location, and either publish control validates the comment and queues an AddTravelNoteJob in the
 * background. The outcome arrives as an AddTravelNoteResultEvevnt through EventBus, which the
 * activity joins in onCreate and leaves in onDestroy. The location field is filled from the map
 * search screen via onActivityResult. cancelCreate records whether the screen closed without a
 * successful publish.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.AddTravelNoteRequest;
import com.acme.travelbox.event.AddTravelNoteResultEvevnt;
import com.acme.travelbox.fragment.PublishVideoFragment;
import com.acme.travelbox.job.AddTravelNoteJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class PublishVideoActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Set in onCreate, either newly added or taken from the restored fragments; valueCheck and
     * both publish handlers read it.
     */
    PublishVideoFragment mPublishVideoFragment;


    /**
     * The location EditText the fragment passed on the last location click; onActivityResult
     * writes the chosen address into it.
     */
    private EditText et_location_;
    /**
     * The request code used when opening the map search. onActivityResult checks for the same
     * value.
     */
    private static final int REQUEST_BAIDU_LOCATION = 13;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the map screen closes without a result. et_location_ is set in
        // clickedLocation before the map search starts, and looked up again after recreation.
        if (requestCode == REQUEST_BAIDU_LOCATION && data != null) {
            // Coordinates are read with 0.0 defaults, but only the address reaches the field.
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);
            String address = data.getStringExtra("address");
            if (et_location_ == null) {
                et_location_ = (EditText) findViewById(R.id.location);
            }
            if (et_location_ != null) {
                et_location_.setText(address);
            }
        }

    }

    /**
     * Stays true unless a publish succeeds, so onDestroy logs its event on every exit without a
     * successful publish.
     */
    boolean cancelCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any job can be queued, so the result event has a receiver; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_create_group_live_chat);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Kept for setPublishDisable and setPublishEnable, which toggle its clickability.
        publishBtn = (ImageView) findViewById(R.id.publish);
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticalProxy.onEvent(view.getContext(), "fabuzhibo");
                // Builds the same request as the title bar button: type "2", a null parent id sent
                // as an empty string, and an empty travels list.
                if(valueCheck()){
                    showProgress("", false);

                    AddTravelNoteRequest request = new AddTravelNoteRequest();
                    request.setParentId(mPublishVideoFragment.getParentId());
                    if(mPublishVideoFragment.getParentId() == null){
                        request.setParentId("");
                    }
                    request.setNoteComment(mPublishVideoFragment.getComment());
                    request.setType("2");
                    request.setVideoname(mPublishVideoFragment.getVideoKey());
                    request.setLocation(mPublishVideoFragment.getLocation());
                    request.setTravelsList(new ArrayList<>());

                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new AddTravelNoteJob(request));
                }
            }
        });

        if (savedInstanceState == null) {
            mPublishVideoFragment = new PublishVideoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mPublishVideoFragment).commit();
        } else {
            // On recreation the fragment is taken as the first one the manager holds, instead of
            // adding another.
            mPublishVideoFragment = (PublishVideoFragment) getSupportFragmentManager().getFragments().get(0);
        }

        // The listener opens the map search with REQUEST_BAIDU_LOCATION and keeps the clicked
        // field, so onActivityResult can write the address into it.
        mPublishVideoFragment.setmLoacationClickListner(new PublishVideoFragment.LoacationClickListner() {
            @Override
            public void clickedLocation(EditText et_location) {
                Intent intent = new Intent(PublishVideoActivity.this, FindMapSearchActivity.class);
                startActivityForResult(intent, REQUEST_BAIDU_LOCATION);
                et_location_ = et_location;
            }
        });
    }

    private ImageView publishBtn;

    /**
     * The title bar path calls this before queuing the job, and the result handler calls
     * setPublishEnable afterwards.
     */
    public void setPublishDisable(){
        publishBtn.setClickable(false);
    }

    public void setPublishEnable(){
        publishBtn.setClickable(true);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("发布视频");

        Button rightBtn = titleBar.getRightButton();
        rightBtn.setText(R.string.create_group_live_chat_create_text);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "fabuzhibo");
                // Returns before the progress dialog is shown, so an empty comment only produces a
                // toast.
                if (!valueCheck()) {
                    return;
                }
                showProgress("", false);

                AddTravelNoteRequest request = new AddTravelNoteRequest();
                request.setParentId(mPublishVideoFragment.getParentId() == null ? "" : mPublishVideoFragment.getParentId());
                request.setNoteComment(mPublishVideoFragment.getComment());
                request.setType("2");
                request.setVideoname(mPublishVideoFragment.getVideoKey());
                request.setLocation(mPublishVideoFragment.getLocation());
                request.setTravelsList(new ArrayList<>());

                // Blocks the publish image until the result event makes it clickable again.
                setPublishDisable();
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new AddTravelNoteJob(request));
            }
        });
    }

    /**
     * Only the comment is required; the video key and location may be empty.
     */
    private boolean valueCheck() {
        if (TextUtils.isEmpty(mPublishVideoFragment.getComment())) {
            ToastUtil.showToast("简介不能为空");
            return false;
        }
        return true;
    }

    /**
     * MainThread mode delivers the event on the main thread, so views, dialogs and toasts can be
     * used here whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelNoteResultEvevnt(AddTravelNoteResultEvevnt event) {
        hideProgress();
        // Success needs both a job state of 0 and a response status of "0". Otherwise the toast
        // shows the response message, or the event message when there is no response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            // Cleared before finish so that onDestroy skips its cancel event.
            cancelCreate = false;
            finish();
            Intent intent = new Intent(this, TravelNoteActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
        // Runs on both branches, so a failure leaves the publish image clickable for a retry.
        setPublishEnable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("创建群聊直播");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("创建群聊直播");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(cancelCreate) {
            AnalyticalProxy.onEvent(this, "54");
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start this
     * screen.
     */
    public static void jump(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext,PublishVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
