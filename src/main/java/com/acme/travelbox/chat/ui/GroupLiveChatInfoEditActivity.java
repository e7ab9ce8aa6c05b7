/*
 * Lets the user edit the picture, title and description of an existing group live chat, identified
 * by the liveId intent extra. It hosts an edit fragment and queues a request for the current live
 * details. When that result event arrives on the main thread, it fills the fragment and keeps the
 * details for a later comparison. The title bar button validates the fragment's fields, queues a
 * modify job and shows progress; the modify result hides the progress and closes the screen on
 * success.
 */
package com.acme.travelbox.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetLiveDetailRequest;
import com.acme.travelbox.bean.request.ModifyGroupLiveInfoRequest;
import com.acme.travelbox.dao.LiveDetailDao;
import com.acme.travelbox.event.CreateGroupLiveChatResultEvent;
import com.acme.travelbox.event.GetLiveDetailResultEvent;
import com.acme.travelbox.fragment.GroupLiveChatInfoEditFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.CreateGroupLiveChatJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GroupLiveChatInfoEditActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    String mLiveId;
    LiveDetailDao mLiveDetailDao;
    GroupLiveChatInfoEditFragment mGroupLiveChatInfoEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLiveId = getIntent().getStringExtra("liveId");
        // Without a live id there is nothing to edit, so the activity finishes before registering
        // with the event bus or setting a layout.
        if (TextUtils.isEmpty(mLiveId)) {
            finish();
        } else {
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_create_group_live_chat);
            // On a fresh start the fragment is created and added. After recreation the manager has
            // already restored it, so the first held fragment is taken instead of adding a second
            // copy.
            if (savedInstanceState == null) {
                mGroupLiveChatInfoEditFragment = new GroupLiveChatInfoEditFragment();

                getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, mGroupLiveChatInfoEditFragment)
                    .commit();
            } else {
                mGroupLiveChatInfoEditFragment = (GroupLiveChatInfoEditFragment) getSupportFragmentManager().getFragments().get(0);
            }
            // Requested on every create, including recreation, so mLiveDetailDao is filled again
            // for the picture comparison in the title bar click.
            getLiveDetail();
        }
    }

    private void getLiveDetail() {
        GetLiveDetailRequest request = new GetLiveDetailRequest();
        request.setLiveId(mLiveId);
        BaseRequestJob job = new BaseRequestJob<>(request, new GetLiveDetailResultEvent(), GetLiveDetailRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.group_live_chat_title);
        Button rightBtn = titleBar.getRightButton();
        rightBtn.setText(R.string.modify_group_live_chat_modify_text);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueCheck()) {
                    // Until the details result arrives, mLiveDetailDao is null and the selected
                    // value is always sent as a local path. After that, it is sent as the server
                    // URL only while it still equals the loaded picurl.
                    ModifyGroupLiveInfoRequest request = new ModifyGroupLiveInfoRequest();
                    // An unchanged picture is sent by its server URL, a new one by its local path
                    if (mLiveDetailDao == null
                        || !mLiveDetailDao.getPicurl().equals(mGroupLiveChatInfoEditFragment.getSelectPic())) {
                        request.setLocalPath(mGroupLiveChatInfoEditFragment.getSelectPic());
                    } else {
                        request.setServerUrl(mLiveDetailDao.getPicurl());
                    }
                    request.setComment(mGroupLiveChatInfoEditFragment.getComment());
                    request.setName(mGroupLiveChatInfoEditFragment.getTitle());
                    request.setLiveId(mLiveId);
                    CreateGroupLiveChatJob job = new CreateGroupLiveChatJob(request);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                    // Progress stays visible until the modify result event hides it.
                    showProgress("", false);
                }
            }
        });
    }

    /**
     * Checks the picture, then the title, then the description, shows a toast for the first empty
     * one and returns false; returns true only when all three are filled.
     */
    private boolean valueCheck() {
        boolean ret = false;
        if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getSelectPic())) {
            ToastUtil.showToast("请选择图片");
        } else if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getTitle())) {
            ToastUtil.showToast("标题不能为空");
        } else if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getComment())) {
            ToastUtil.showToast("简介不能为空");
        } else {
            ret = true;
        }
        return ret;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onModifyGroupLiveChatResultEvent(CreateGroupLiveChatResultEvent event) {
        hideProgress();
        // Progress is hidden whatever the outcome; only a successful response shows the success
        // toast and finishes the activity.
        if (CommonResponseProcessUtil.process(this, event)) {
            ToastUtil.showToast("修改成功");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetGroupLiveChatDetailResultEvent(GetLiveDetailResultEvent event) {
        if (CommonResponseProcessUtil.process(this, event)) {
            // Stored so the title bar click can tell an unchanged server picture from a newly
            // picked local one.
            mLiveDetailDao = event.getResponse();
            mGroupLiveChatInfoEditFragment.setSelectPic(event.getResponse().getPicurl());
            mGroupLiveChatInfoEditFragment.setComment(event.getResponse().getComment());
            mGroupLiveChatInfoEditFragment.setTitle(event.getResponse().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        // The same page name is passed to onPageStart here and to onPageEnd in onPause so the two
        // calls pair up for this screen.
        AnalyticalProxy.onPageStart("群聊话题信息-修改");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("群聊话题信息-修改");
    }


}
