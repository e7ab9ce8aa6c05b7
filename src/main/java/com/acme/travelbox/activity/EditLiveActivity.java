/*
 * Hosts a fragment where the user picks a picture, title, intro and either an instant or a
 * scheduled start time, then submits it as a new live session. The title bar's right button
 * validates the fragment's fields, builds an AddLiveRequest, queues an AddLiveJob in the
 * background and shows progress. The outcome arrives as an AddLiveResultEvevnt on the main thread
 * through EventBus, which is registered in onCreate and unregistered in onDestroy. On success the
 * instant case opens LiveDelegateActivity, while the scheduled case posts AddLiveSuccEvent and
 * closes.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.AddLiveRequest;
import com.acme.travelbox.event.AddLiveResultEvevnt;
import com.acme.travelbox.event.AddLiveSuccEvent;
import com.acme.travelbox.fragment.EditLiveFragment;
import com.acme.travelbox.job.AddLiveJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class EditLiveActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    boolean isInstant;
    EditLiveFragment mEditLiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_create_group_live_chat);
        // After recreation the fragment manager has already restored the fragment, so the first
        // fragment is taken from it instead of adding a second copy.
        if(savedInstanceState==null){
            mEditLiveFragment = new EditLiveFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content,mEditLiveFragment).commit();
        }else
            mEditLiveFragment=(EditLiveFragment)getSupportFragmentManager().getFragments().get(0);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.edit_live_title);
        Button rightBtn = titleBar.getRightButton();
        rightBtn.setText(R.string.instruction);
        rightBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "fabuzhibo");
                if(valueCheck())
                    addLive();
            }
        });
    }

    private void addLive() {
        isInstant = mEditLiveFragment.isInstant();
        AddLiveRequest request = new AddLiveRequest();
        request.setLocalPath(mEditLiveFragment.getSelectPic());
        request.setmName(mEditLiveFragment.getTitle());
        request.setmIntro(mEditLiveFragment.getComment());
        // Live type "1" is instant and "2" is scheduled, and only the scheduled case sends a date.
        request.setLiveType(isInstant?"1":"2");
        if(!isInstant)
        request.setLiveDate(mEditLiveFragment.getOrderTime());

        AddLiveJob job = new AddLiveJob(request);
        // The request is kept as the tag because the result handler casts the event's tag back to
        // AddLiveRequest to read its type and parent id.
        job.setTag(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        // Progress stays visible until the result event calls hideProgress.
        showProgress("",false);
    }
    /**
     * Returns false at the first failing check after showing a toast, checking picture, title,
     * intro and then time. An order time of -1 means no time was chosen, and it only blocks
     * submission when the live is not instant.
     */
    private boolean valueCheck() {
        if (TextUtils.isEmpty(mEditLiveFragment.getSelectPic())) {
            ToastUtil.showToast("请选择图片");
            return false;
        }

        if (TextUtils.isEmpty(mEditLiveFragment.getTitle())) {
            ToastUtil.showToast("标题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEditLiveFragment.getComment())) {
            ToastUtil.showToast("简介不能为空");
            return false;
        }
        if (mEditLiveFragment.getOrderTime()==-1&&!mEditLiveFragment.isInstant()) {
            ToastUtil.showToast("请选择预约时间");
            return false;
        }
        return true;
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddLiveResultEvevnt(AddLiveResultEvevnt event){
        hideProgress();
        // When process returns false, the activity stays open with its inputs, so the user can
        // submit again.
        if(CommonResponseProcessUtil.process(this,event)){
            AddLiveRequest request = (AddLiveRequest) event.getTag();
            String liveType = request.getLiveType();
            if("1".equals(liveType)){
                Intent intent = new Intent(this,LiveDelegateActivity.class);
                intent.putExtra("pic",mEditLiveFragment.getSelectPic());
                intent.putExtra("liveid",request.getParentId());
                startActivity(intent);
            }else{
                EventBus.getDefault().post(new AddLiveSuccEvent());
                ToastUtil.showToast("预约完成");
            }
            // Clearing the flag keeps onDestroy from logging event "54" after a successful submit.
            cancelCreate = false;
            finish();
        }
    }
    /**
     * Starts true, so every exit except the success path logs event "54" in onDestroy.
     */
    boolean cancelCreate = true;
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("发布直播");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("发布直播");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(cancelCreate) {
            AnalyticalProxy.onEvent(this, "54");
        }
    }
}
