/*
 * Shows the settings screen for one chat group. It loads the SDK group and its stored group info
 * using the intent's "groupId", labels the screen by group type, and routes each row to this
 * activity's onClick. The member count and the user's group card come from a background
 * GetChatGroupDetailRequest, whose result returns through EventBus to onGetChatGroupDetailResult.
 * Leaving the group follows the same request-then-event path through onExitChatGroupResult, while
 * blocking messages runs the chat SDK call on its own thread and posts the switch change back to
 * the UI thread. One progress dialog is shared by the exit and block flows, and onDestroy
 * dismisses it, cancels both job tags and unregisters from EventBus.
 */
package com.acme.travelbox.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.ClubMembersActivity;
import com.acme.travelbox.activity.PartnerListActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.ClubMember;
import com.acme.travelbox.bean.request.ExitChatGroupRequest;
import com.acme.travelbox.bean.request.GetChatGroupDetailRequest;
import com.acme.travelbox.chat.widget.EaseSwitchButton;
import com.acme.travelbox.dao.ClubMemberDao;
import com.acme.travelbox.event.ExitChatGroupEvent;
import com.acme.travelbox.event.ExitGroupRefreshEvent;
import com.acme.travelbox.event.GetChatGroupDetailEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.util.EMLog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "GroupDetailsActivity";
    /**
     * Request code passed with startActivityForResult when opening ChangeGroupNickNameActivity;
     * onActivityResult acts only on this value.
     */
    private static final int REQUEST_CODE_EDIT_GROUP_CARD = 2;
    private String groupId;
    private EMGroup group;
    /**
     * Created lazily by whichever flow first needs it and reused afterwards, so the exit and block
     * flows share one dialog.
     */
    private CProgressDialog progressDialog;
    private EaseSwitchButton mBlockGroupMsgSwitchButton;
    /**
     * Set only for live groups: true when the stored group's user id equals the logged-in user's
     * id.
     */
    private boolean owner;

    private TextView mGroupCardTextView = null;
    private ChatGroupNickName mChatGroupInfo = null;
    private TextView   mMembersTextView = null;
    /**
     * Format string with one placeholder for the member count; stays null for group types that
     * match none of the branches in onCreate.
     */
    private String mMembersText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any early finish so the subscriber methods can receive job results;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        groupId = getIntent().getStringExtra("groupId");
        group = EMGroupManager.getInstance().getGroup(groupId);
        // Both the SDK group and the stored group info are required, because later code
        // dereferences them without checks, so the screen closes if either is missing.
        if(group == null){
            finish();
            return;
        }

        mChatGroupInfo = EaseGroupUtil.getChatGroupInfoByGroupId(groupId);
        if(mChatGroupInfo == null){
            finish();
            return;
        }

        setContentView(R.layout.em_chat_group_details);

        // Cuts the name to 18 with StrUtil.cutString, then compares GBK lengths. If the cut text
        // measures less than the full name, something was dropped and "..." is appended; otherwise
        // the name fits and is shown as is.
        String grpName = StrUtil.cutString(group.getGroupName(), 18);
        if (StrUtil.strlen(grpName, "GBK") < StrUtil.strlen(group.getGroupName(), "GBK")) {
            StringBuilder buffer = new StringBuilder(grpName).append("...");
            ((TextView) findViewById(R.id.group_name)).setText(buffer.toString());
        } else {
            ((TextView) findViewById(R.id.group_name)).setText(grpName);
        }

        RelativeLayout mEnterDetailLayout = (RelativeLayout) findViewById(R.id.group_detail_layout);
        mMembersTextView = (TextView) findViewById(R.id.view_members);

        Button exitGRoupBtn = (Button) findViewById(R.id.btn_exit_grp);
        // Activity, club and live groups each pick their own
        // labels. Other types keep the layout defaults.
        if (mChatGroupInfo.getGroupType() == EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY) {
            ((TextView) findViewById(R.id.group_detail)).setText(R.string.chat_group_seting_actvity_detail);
            mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_actvity_viewmembers);
            // Shows a count of "0" until the server reply replaces it.
            mMembersTextView.setText(String.format(mMembersText, "0"));
            exitGRoupBtn.setText(R.string.Exit_the_activity_chat);
        }else if(mChatGroupInfo.getGroupType() == EaseConstant.TO_GROUP_SOURCE_TYPE_CLUB){
            ((TextView) findViewById(R.id.group_detail)).setText(R.string.chat_group_seting_club_detail);
            mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_club_viewmembers);
            mMembersTextView.setText(String.format(mMembersText, "0"));
            exitGRoupBtn.setText(R.string.Exit_the_club_chat);
        }else if (mChatGroupInfo.getGroupType() == EaseConstant.TO_CHAT_LIVE_TYPE) {
            // 判断是否是直播组群主
            owner = mChatGroupInfo.getUserId().equals(UserInfo.getUId());
            // Owners get the edit-details label, while other members lose the details row
            // entirely, so only the owner can reach it. The exit button keeps its layout label for
            // live groups.
            if(owner) {
                ((TextView) findViewById(R.id.group_detail)).setText(R.string.chat_group_seting_modify_detail);
                mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_live_owner_viewmembers);
            }else{
                mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_club_viewmembers);
                findViewById(R.id.group_detail_layout).setVisibility(View.GONE);
            }

            mMembersTextView.setText(String.format(mMembersText, "0"));
        }


        mGroupCardTextView = (TextView) findViewById(R.id.group_card);
        RelativeLayout mViewMembersLayout = (RelativeLayout) findViewById(R.id.view_members_layout);
        RelativeLayout mSwitchBlockMsgLayout = (RelativeLayout) findViewById(R.id.switch_block_groupmsg_layout);
        RelativeLayout mChangeGroupCardLayout = (RelativeLayout) findViewById(R.id.change_group_card_layout);
        mBlockGroupMsgSwitchButton = (EaseSwitchButton) findViewById(R.id.switch_btn);

        // Mirrors the SDK's current blocked flag so that the switch and toggleBlockGroup, which
        // reads the same flag, start in agreement.
        if(group.isMsgBlocked()){
            mBlockGroupMsgSwitchButton.openSwitch();
        }else{
            mBlockGroupMsgSwitchButton.closeSwitch();
        }
        RelativeLayout mClearAllHistoryLayout = (RelativeLayout) findViewById(R.id.clear_all_history_layout);
        mEnterDetailLayout.setOnClickListener(this);
        mViewMembersLayout.setOnClickListener(this);
        mClearAllHistoryLayout.setOnClickListener(this);
        mSwitchBlockMsgLayout.setOnClickListener(this);
        mChangeGroupCardLayout.setOnClickListener(this);

        // Issued last, after every view the result handler updates has been looked up.
        submitGetGroupDetailRequest();
    }

    /**
     * Asks for page 0 with a page size of 1, using the group type and source id from the stored
     * group info and the chat SDK's current user.
     */
    private void submitGetGroupDetailRequest() {
        if(mChatGroupInfo != null) {
            GetChatGroupDetailRequest request = new GetChatGroupDetailRequest();
            request.setType(mChatGroupInfo.getGroupType());
            // 活动Id,旅行社Id,帖子Id
            request.setSellerId(mChatGroupInfo.getGroupSourceId());
            request.setUserId(EMChatManager.getInstance().getCurrentUser());
            request.setPageIndex(0);
            request.setPageCount(1);
            // The job runs in the background and delivers a GetChatGroupDetailEvent; its tag is
            // one of the two that onDestroy cancels.
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                    new BaseRequestJob(request, new GetChatGroupDetailEvent(),
                            "get_group_detail_job_tag"));
        }
    }

    /**
     * Runs on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetChatGroupDetailResult(GetChatGroupDetailEvent event) {
        // Success needs both a zero job state and a server status of "0"; any other outcome falls
        // through to the local nickname below.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            ClubMemberDao sellerMemberDao = event.getResponse();
            if (sellerMemberDao != null) {
                // Replaces the "0" placeholder with the server count. mMembersText is set only for
                // group types 1, 2 and 4; other types keep the layout's label.
                if (mMembersText != null) {
                    mMembersTextView.setText(String.format(mMembersText, sellerMemberDao.getCount()));
                }
                // Scans for the entry whose id equals the chat SDK's current user and shows the
                // first match. If none matches, the card text is left as it was.
                List<ClubMember> memebers = sellerMemberDao.getClubMembers();
                for (int i = 0; i < memebers.size(); i++) {
                    ClubMember member = memebers.get(i);
                    if (member != null && EMChatManager.getInstance().getCurrentUser().equals(member.getUId())) {
                        // 显示群名片
                        mGroupCardTextView.setText(member.getNickName());
                        return;
                    }
                }
            }
        } else {
            // Fallback when the request failed: shows the locally stored nickname, or leaves the
            // text unchanged when no current user is known.
            ChatUser chatUser = EaseUserUtils.getCurrUserInfo();
            if (chatUser != null) {
                mGroupCardTextView.setText(chatUser.getNickName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored, and an empty returned name keeps the card text already
        // shown.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_EDIT_GROUP_CARD:
                    if (data != null) {
                        String groupCard = data.getStringExtra("groupCard");
                        if (mGroupCardTextView != null && !StrUtil.isEmpty(groupCard)) {
                            mGroupCardTextView.setText(groupCard);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *  退群
     * @param view
     */
    public void exitGroup(View view) {
        // Asks for confirmation first. On confirm, it stops silently if the group source id or the
        // current user id is empty, then shows the progress dialog and submits the exit request.
        String st2 = getResources().getString(R.string.exit_group_hint);
        new com.easemob.easeui.widget.EaseAlertDialog(this, null, st2, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                ChatUser chatUser= EaseUserUtils.getCurrUserInfo();
                if(confirmed) {
                    if (StrUtil.isEmpty(mChatGroupInfo.getGroupSourceId())) {
                        return;
                    }
                    if(chatUser == null || StrUtil.isEmpty(chatUser.getUserId())) {
                        return;
                    }
                    // Reuses the shared dialog when it exists instead of creating a second one.
                    if(progressDialog == null) {
                        progressDialog = CProgressDialog.show(GroupDetailsActivity.this, "", false);
                    }else{
                        progressDialog.show();
                    }
                    ExitChatGroupRequest exitChatGroupRequest = new ExitChatGroupRequest();
                    exitChatGroupRequest.setSellerId(mChatGroupInfo.getGroupSourceId());
                    exitChatGroupRequest.setMemberId(chatUser.getUserId());
                    // The result arrives as an ExitChatGroupEvent; this tag is also one that
                    // onDestroy cancels.
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                            new BaseRequestJob(exitChatGroupRequest, new ExitChatGroupEvent(),
                                    "change_group_card_job_tag"));
                }
            }
        }, true).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExitChatGroupResult(ExitChatGroupEvent event) {
        // Dismissed first so the dialog closes on every outcome, success or failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // On success, the local group record is looked up again by group id and deleted, and
            // this screen closes. An open ChatActivity is told to refresh and is then finished, so
            // the user does not return to a group they left.
            if (!StrUtil.isEmpty(mChatGroupInfo.getGroupSourceId())) {
               ChatGroupNickName chatGroupInfo=  EaseGroupUtil.getChatGroupInfoByGroupId(mChatGroupInfo.getGroupId());
                if(chatGroupInfo!=null) {
                    EaseGroupUtil.deleteChatGroupInfo(chatGroupInfo);
                }
            }
            finish();
            if(ChatActivity.activityInstance != null) {
                EventBus.getDefault().post(new ExitGroupRefreshEvent());
                ChatActivity.activityInstance.finish();
            }
        } else if(event.getState() == 0 && event.getResponse().getStatus().equals("4")) {
            // A zero state with status "4" shows the server's message. Any other failure shows the
            // response message, or the event's own message when no response arrived.
            ToastUtil.showToast(event.getResponse().getMsg());
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    private void clearGroupHistory() {
        // Clears only the local conversation for this group id; onClick calls it after the user
        // confirms the dialog.
        EMChatManager.getInstance().clearConversation(group.getGroupId());
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Activity groups open the activity page, passing the source id and 3. Any other type,
            // including live groups whose owner can see this row, opens club details with the
            // source id as the agent id.
            case R.id.group_detail_layout:
                // 进入详情
                // 活动
                if (mChatGroupInfo.getGroupType() == EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY) {
                    // 详情
                    startActivity(ActivityDetailActivity.buildParams(this, null,
                            mChatGroupInfo.getGroupSourceId(), 3));
                }else{
                    // 俱乐部
                    AgentBean agent = new AgentBean();
                    agent.setmId(mChatGroupInfo.getGroupSourceId());
                    ClubDetailsActivity.jump(this, agent);
                }
                break;
            // Activity groups list partners; every other type lists club members, both keyed by
            // the source id.
            case R.id.view_members_layout:
                // 会员数量
                // 会员
                if(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY == mChatGroupInfo.getGroupType()){
                    PartnerListActivity.jump(this, mChatGroupInfo.getGroupSourceId(), null, true);
                }else{
                    // 俱乐部
                    ClubMembersActivity.jump(this, mChatGroupInfo.getGroupSourceId());
                }
                break;
            case R.id.switch_block_groupmsg_layout:
                toggleBlockGroup();
                break;
            // Clearing history, like leaving, needs confirmation through the same dialog type.
            case R.id.clear_all_history_layout:
                String st5 = getResources().getString(R.string.sure_to_empty_this);
                new com.easemob.easeui.widget.EaseAlertDialog(this, null, st5, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if(confirmed){
                            clearGroupHistory();
                        }
                    }
                }, true).show();
                break;
            case R.id.change_group_card_layout:
                // Sends the current card text so the editor opens prefilled. The new name comes
                // back through onActivityResult with REQUEST_CODE_EDIT_GROUP_CARD.
                AnalyticalProxy.onEvent(this, "111");
                Intent intent = new Intent(this, ChangeGroupNickNameActivity.class);
                intent.putExtra("groupid", mChatGroupInfo.getGroupSourceId());
                intent.putExtra("userid", EMChatManager.getInstance().getCurrentUser());
                intent.putExtra("usernickname", mGroupCardTextView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_EDIT_GROUP_CARD);
                break;
            default:
                break;
        }
    }

    /**
     * The direction is chosen from the SDK's blocked flag, not from the switch. Each branch shows
     * the progress dialog, calls the SDK on a new thread, and posts the outcome back with
     * runOnUiThread, since views may only be touched on the UI thread. On failure, the switch is
     * set back to its state before the tap and an error toast appears.
     */
    private void toggleBlockGroup() {
        if(group.isMsgBlocked()){
            EMLog.d(TAG, "change to unblock group msg");
            if(progressDialog == null){
                progressDialog = CProgressDialog.show(this, "", false);
            }else{
                progressDialog.show();
            }
            new Thread(new Runnable() {
                public void run() {
                    try{
                        EMGroupManager.getInstance().unblockGroupMessage(groupId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mBlockGroupMsgSwitchButton.closeSwitch();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The group is still blocked.
                                mBlockGroupMsgSwitchButton.openSwitch();
                                ToastUtil.showToast(GroupDetailsActivity.this, R.string.submit_request_error);
                            }
                        });
                    }
                }
            }).start();
        }else{
            EMLog.d(TAG, "change to block group msg");
            if(progressDialog == null){
                progressDialog = CProgressDialog.show(this, "", false);
            }else{
                progressDialog.show();
            }
            new Thread(new Runnable() {

                public void run() {
                    try {
                        EMGroupManager.getInstance().blockGroupMessage(groupId);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                mBlockGroupMsgSwitchButton.openSwitch();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The group is still not blocked.
                                mBlockGroupMsgSwitchButton.closeSwitch();
                                ToastUtil.showToast(GroupDetailsActivity.this, R.string.submit_request_error);
                            }
                        });
                    }
                }
            }).start();
        }

    }

    @Override
    public void back(View view) {
        // Both back paths report RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Cancels pending detail and exit jobs by tag; TagConstraint.ANY matches a job carrying
        // either tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(
                null, TagConstraint.ANY, "change_group_card_job_tag",
                "get_group_detail_job_tag");
        // Unregistered last, after pending jobs are cancelled, so no further result events reach
        // this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
