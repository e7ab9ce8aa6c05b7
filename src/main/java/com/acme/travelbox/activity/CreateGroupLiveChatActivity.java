/*
 * Collects a picture, title and description for a new live group chat, submits them as a
 * background job and, on success, moves to the success page. The form lives in
 * GroupLiveChatInfoEditFragment. The title bar's right button validates it and queues
 * CreateGroupLiveChatJob with the request as its tag. The job's result comes back over EventBus to
 * onCreateGroupLiveChatResultEvent, which builds the group info from that tagged request and the
 * response, so the activity stays registered from onCreate to onDestroy.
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
import com.acme.travelbox.bean.request.CreateGroupLiveChatRequest;
import com.acme.travelbox.event.CreateGroupLiveChatResultEvent;
import com.acme.travelbox.fragment.GroupLiveChatInfoEditFragment;
import com.acme.travelbox.job.CreateGroupLiveChatJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CreateGroupLiveChatActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Set in onCreate both on a fresh start and after recreation; the button handler and
     * valueCheck read the form through it.
     */
    GroupLiveChatInfoEditFragment mGroupLiveChatInfoEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_create_group_live_chat);

        if (null == savedInstanceState) {
            mGroupLiveChatInfoEditFragment = new GroupLiveChatInfoEditFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mGroupLiveChatInfoEditFragment).commit();
        } else {
            // After recreation the restored fragment is taken as the first one the manager holds,
            // since this activity adds only one.
            mGroupLiveChatInfoEditFragment = (GroupLiveChatInfoEditFragment)getSupportFragmentManager().getFragments().get(0);
        }

    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle(R.string.group_live_chat_title);

        Button rightBtn = ctb.getRightButton();
        rightBtn.setText(R.string.create_group_live_chat_create_text);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before validation, so attempts with invalid input are
                // counted too.
                AnalyticalProxy.onEvent(v.getContext(), "fabuzhibo");
                if (valueCheck()) {
                    // 创建群聊直播
                    CreateGroupLiveChatRequest request = new CreateGroupLiveChatRequest();
                    request.setLocalPath(mGroupLiveChatInfoEditFragment.getSelectPic());
                    request.setComment(mGroupLiveChatInfoEditFragment.getComment());
                    request.setName(mGroupLiveChatInfoEditFragment.getTitle());

                    CreateGroupLiveChatJob job = new CreateGroupLiveChatJob(request);
                    // The request itself is the tag, so the result handler can get back the
                    // entered values.
                    job.setTag(request);

                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                    // The progress indicator stays up until the result event arrives and calls
                    // hideProgress.
                    showProgress("", false);
                }
            }
        });
    }

    /**
     * 校验用户填完的数据
     */
    private boolean valueCheck() {
        // Checks the fields in a fixed order and stops at the first empty one, so only one toast
        // appears. For example, with no picture and no title only the picture message shows.
        // Returns true only when all three fields are filled.
        boolean vaild = false;
        if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getSelectPic())) {
            ToastUtil.showToast("请选择图片");
        } else if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getTitle())) {
            ToastUtil.showToast("标题不能为空");
        } else if (TextUtils.isEmpty(mGroupLiveChatInfoEditFragment.getComment())) {
            ToastUtil.showToast("简介不能为空");
        } else {
            vaild = true;
        }

        return vaild;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateGroupLiveChatResultEvent(CreateGroupLiveChatResultEvent event) {
        // Hidden before the response check, so the indicator also goes away on failure.
        hideProgress();
        // When the helper returns false the user stays on the form and nothing is opened.
        if (!CommonResponseProcessUtil.process(this, event))
            return;

        // The cast relies on the job carrying the request that was set with setTag in the button
        // handler.
        CreateGroupLiveChatRequest request = (CreateGroupLiveChatRequest) event.getTag();

        // 跳转到成功消息页面
        Intent intent = new Intent(this, CreateGroupChatSuccessActivity.class);

        ChatGroupNickName chat = new ChatGroupNickName();
        chat.setGroupNickName(request.getName());
        chat.setGroupSourceId(request.getParentId());
        chat.setGroupId(event.getResponse().getHxgroupid());
        chat.setGroupAvtar(request.getServerUrl());
        chat.setGroupType(EaseConstant.TO_CHAT_LIVE_TYPE);
        chat.setUserId(UserInfo.getUId());
        chat.setCurUserId(UserInfo.getUId());
        intent.putExtra("chatInfo", chat);

        startActivity(intent);
        // Cleared before finish, so onDestroy does not log its event after a successful create.
        cancelCreate = false;
        finish();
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
    /**
     * Starts true and is cleared only on a successful result, so any other destroy logs event
     * "54".
     */
    boolean cancelCreate = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (cancelCreate) {
            AnalyticalProxy.onEvent(this, "54");
        }
    }
}
