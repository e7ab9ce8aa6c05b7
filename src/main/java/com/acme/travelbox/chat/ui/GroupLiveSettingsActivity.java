/*
 * Shows the settings screen for a live-type group chat, built from the SDK group and the locally
 * stored ChatGroupNickName found by the "groupId" extra. If either is missing, the activity
 * finishes before any layout is set. The owner flag is computed once in onCreate and drives the
 * labels, whether member management is enabled, and whether exitGroup sends a dissolve or a leave
 * request. Server calls run as BaseRequestJob on the application job manager, and their results
 * come back through EventBus subscribers on the main thread. For that reason the activity
 * registers in onCreate and unregisters in onDestroy. The mute state lives in ChatHelper's block
 * cache, keyed by groupId, and the switch mirrors it.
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
import com.acme.travelbox.activity.MemberManagementActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.DissolveLiveRequest;
import com.acme.travelbox.bean.request.ExitGroupLiveChatRequest;
import com.acme.travelbox.bean.request.GetLiveMemberRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.widget.EaseSwitchButton;
import com.acme.travelbox.event.DissolveLiveResultEvent;
import com.acme.travelbox.event.ExitChatGroupEvent;
import com.acme.travelbox.event.ExitGroupRefreshEvent;
import com.acme.travelbox.event.GetLiveMemberResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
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
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GroupLiveSettingsActivity extends com.acme.travelbox.activity.BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "GroupDetailsActivity";
    private static final int REQUEST_CODE_EDIT_GROUP_CARD = 2;
	private EMGroup group;
	private ChatGroupNickName mChatGroupInfo = null;
	private String groupId;
	private CProgressDialog progressDialog;
	private EaseSwitchButton mBlockGroupMsgSwitchButton;

    private TextView mMembersTextView = null;
    private String mMembersText;
    private boolean owner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before the null checks, so even a screen that finishes at once is
		// still unregistered in onDestroy.
		EventBus.getDefault().register(this);
		groupId = getIntent().getStringExtra("groupId"); // 环信群聊ID
		group = EMGroupManager.getInstance().getGroup(groupId);
		// A null group or a null stored record ends the screen before setContentView, so none of
		// the view fields below are assigned in those cases.
		if (group == null) {
			finish();
		} else {
            mChatGroupInfo = EaseGroupUtil.getChatGroupInfoByGroupId(groupId); // 群聊信息
			if (mChatGroupInfo == null) {
				finish();
			} else {
				setContentView(R.layout.activity_group_live_settings);
				RelativeLayout mEnterDetailLayout = (RelativeLayout) findViewById(R.id.group_detail_layout);
                mMembersTextView = (TextView) this.findViewById(R.id.view_members);
                Button exitGRoupBtn = (Button) this.findViewById(R.id.btn_exit_grp);

                // Only the live type sets owner and mMembersText. For any other type owner stays false,
                // so exitGroup sends the leave request rather than dissolve.
                if(mChatGroupInfo.getGroupType() == EaseConstant.TO_CHAT_LIVE_TYPE) {
                    // The current user is the owner only when the stored group's user id equals
                    // UserInfo.getUId().
                    owner = mChatGroupInfo.getUserId().equals(UserInfo.getUId());
                    if (owner) {
                        ((TextView)(this.findViewById(R.id.group_detail))).setText(R.string.chat_group_seting_modify_detail);
                        mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_live_owner_viewmembers);
                        exitGRoupBtn.setText("解散群聊");
                    } else {
                        mMembersText = TravelboxApplication.getAppContext().getString(R.string.chat_group_seting_live_viewmembers);
                        this.findViewById(R.id.group_detail_layout).setVisibility(View.GONE);
                        exitGRoupBtn.setText("退出群聊");
                    }
                    // The first count shown is the size of the SDK group's local member list;
                    // onGetLiveMemberResultEvent later overwrites it with the server's count,
                    // using the same pattern.
                    mMembersTextView.setText(String.format(mMembersText, String.valueOf(group.getMembers().size())));
                }
                RelativeLayout mViewMembersLayout = (RelativeLayout) findViewById(R.id.view_members_layout);
				RelativeLayout mSwitchBlockMsgLayout = (RelativeLayout) findViewById(R.id.switch_block_groupmsg_layout);
				mBlockGroupMsgSwitchButton = (EaseSwitchButton) findViewById(R.id.switch_btn);
				// The switch starts from block-cache membership, which is the same test
				// toggleBlockGroup flips.
				if(ChatHelper.getInstance().getBlockCache().isInBlockList(groupId)){
					mBlockGroupMsgSwitchButton.openSwitch();
				} else {
					mBlockGroupMsgSwitchButton.closeSwitch();
				}
				RelativeLayout mClearAllHistoryLayout = (RelativeLayout) findViewById(R.id.clear_all_history_layout);
				mEnterDetailLayout.setOnClickListener(this);
                mViewMembersLayout.setOnClickListener(this);
                mClearAllHistoryLayout.setOnClickListener(this);
                mSwitchBlockMsgLayout.setOnClickListener(this);

                getMemberCount();
			}
		}
	}

    /**
     * Queues a background request for the live's member list, with page index and page count both
     * 0. The job is tagged with this instance's hashCode so the result handler can ignore results
     * queued by any other instance.
     */
    private void getMemberCount(){
        GetLiveMemberRequest request = new GetLiveMemberRequest();
        request.setLiveId(mChatGroupInfo.getGroupSourceId());
        request.setPageIndex(0);
        request.setPageCount(0);
        BaseRequestJob job = new BaseRequestJob(request, new GetLiveMemberResultEvent(), GetLiveMemberRequest.class.getSimpleName());
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(job);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 清空群聊天记录
	 */
	private void clearGroupHistory() {
		// Clears the local conversation stored under the SDK group id; this is only reached after
		// the user confirms the dialog in onClick.
		EMChatManager.getInstance().clearConversation(group.getGroupId());
		Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_detail_layout:
            {
                AnalyticalProxy.onEvent(this, "zhiboxiugaiqunziliao");//点击“群资料”进入群详情页时
                Intent intent = new Intent(this, GroupLiveChatInfoEditActivity.class);
                // The edit screen receives the live's source id, not the chat group id.
                intent.putExtra("liveId", mChatGroupInfo.getGroupSourceId());
                startActivity(intent);
            }
			break;
        case R.id.view_members_layout:
            AnalyticalProxy.onEvent(this, "zhiboguanliqunchengyuan");//点击去“查看全部群成员”时
            Intent memberManagerIntent = new Intent(this, MemberManagementActivity.class);
            memberManagerIntent.putExtra("liveId", mChatGroupInfo.getGroupSourceId());
            // The owner flag is forwarded as managerEnable, so a non-owner opens the member list
            // with that flag false.
            memberManagerIntent.putExtra("managerEnable", owner);
            startActivity(memberManagerIntent);
            break;
		case R.id.switch_block_groupmsg_layout:
            AnalyticalProxy.onEvent(this, "zhiboxiaoximiandarao");//点击“消息免打扰”开关时
			toggleBlockGroup();
			break;
        case R.id.clear_all_history_layout:
            AnalyticalProxy.onEvent(this, "zhiboqingkongliaotianjilu");//点击“清空聊天记录”时
            String st5 = getResources().getString(R.string.sure_to_empty_this);
            // Cancelling the dialog leaves the history untouched; only a confirmed result clears
            // it.
            new EaseAlertDialog(this, null, st5, null, new EaseAlertDialog.AlertDialogUser() {

                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if(confirmed){
                        clearGroupHistory();
                    }
                }
            }, true).show();
            break;
		default:
			break;
		}
	}
	
	/**
	 * 切换此群聊的免打扰状态
	 */
    private void toggleBlockGroup(){
        // The cache is changed first and the switch is then set to match it, so the switch always
        // shows the cache's new state.
        if(ChatHelper.getInstance().getBlockCache().isInBlockList(groupId)){
            ChatHelper.getInstance().getBlockCache().remove(groupId);
            mBlockGroupMsgSwitchButton.closeSwitch();
        } else {
            ChatHelper.getInstance().getBlockCache().add(groupId);
            mBlockGroupMsgSwitchButton.openSwitch();
        }
    }

    /**
     * The prompt text depends on owner. On confirmation a request is queued only when the live
     * source id is non-empty and the current user exists with a non-empty id; otherwise the dialog
     * closes and nothing is sent. The owner sends DissolveLiveRequest, answered by
     * DissolveLiveResultEvent; everyone else sends ExitGroupLiveChatRequest, answered by
     * ExitChatGroupEvent.
     */
    public void exitGroup(View view) {
        String st = getResources().getString(owner ? R.string.dissolution_group_hint : R.string.exit_group_hint);
        new EaseAlertDialog(this, null, st, null, new EaseAlertDialog.AlertDialogUser() {

            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                ChatUser chatUser = EaseUserUtils.getCurrUserInfo();
                if (confirmed && !StrUtil.isEmpty(mChatGroupInfo.getGroupSourceId()) && null != chatUser && !StrUtil.isEmpty(chatUser.getUserId())){
                    // The progress indicator shown here is hidden at the start of both result
                    // handlers.
                    showProgress("", false);
                    if (owner) {
                        // 解散群
                        DissolveLiveRequest request = new DissolveLiveRequest();
                        request.setLiveId(mChatGroupInfo.getGroupSourceId());
                        // Both branches use "change_group_card_job_tag", which is one of the tags
                        // onDestroy cancels.
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(request,
                                new DissolveLiveResultEvent(), "change_group_card_job_tag"));
                    } else {
                        ExitGroupLiveChatRequest exitChatGroupRequest = new ExitGroupLiveChatRequest();
                        exitChatGroupRequest.setLiveId(mChatGroupInfo.getGroupSourceId());
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(exitChatGroupRequest,
                                new ExitChatGroupEvent(), "change_group_card_job_tag"));
                    }
                }
            }
        }, true).show();
    }

	public void back(View view) {
        // Leaving by the back view or by the system back key both return RESULT_OK.
        setResult(RESULT_OK);
		finish();
	}

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetLiveMemberResultEvent(GetLiveMemberResultEvent event) {
        // Results are dropped unless their tag matches the hashCode tag set in getMemberCount.
        if (!String.valueOf(hashCode()).equals(event.getTag())) {
            return;
        }
        // The text is only updated when mMembersText was set, which happens only for live-type
        // groups; other groups keep the layout's text.
        if (CommonResponseProcessUtil.process(this, event) && mMembersText != null) {
            mMembersTextView.setText(String.format(mMembersText, event.getResponse().getPeoplecount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExitChatGroupResult(ExitChatGroupEvent event) {
        hideProgress();
        // State 0 with status "0" counts as success. The local group record is deleted, this
        // screen finishes, and if a ChatActivity instance is open, an ExitGroupRefreshEvent is
        // posted and that chat screen is finished too.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){

            if (!StrUtil.isEmpty(mChatGroupInfo.getGroupSourceId())){
                // The record is looked up again by chat group id, and the null check skips
                // deletion when no stored record remains.
                ChatGroupNickName chatGroupNickName = EaseGroupUtil.getChatGroupInfoByGroupId(mChatGroupInfo.getGroupId());
                if(chatGroupNickName != null)
                    EaseGroupUtil.deleteChatGroupInfo(chatGroupNickName);
            }
            finish();
            if (ChatActivity.activityInstance != null){
                EventBus.getDefault().post(new ExitGroupRefreshEvent());
                ChatActivity.activityInstance.finish();
            }
        } else if(event.getState() == 0 && event.getResponse().getStatus().equals("4")) {
            ToastUtil.showToast(event.getResponse().getMsg());
        } else {
            // When there is no response body, the event's own message is shown instead.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExitChatGroupResult(DissolveLiveResultEvent event) {
        hideProgress();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")){

            if (!StrUtil.isEmpty(mChatGroupInfo.getGroupSourceId())){
                ChatGroupNickName chatGroupNickName = EaseGroupUtil.getChatGroupInfoByGroupId(mChatGroupInfo.getGroupId());
                if(chatGroupNickName != null)
                    EaseGroupUtil.deleteChatGroupInfo(chatGroupNickName);
            }
            finish();
            if (ChatActivity.activityInstance != null){
                EventBus.getDefault().post(new ExitGroupRefreshEvent());
                ChatActivity.activityInstance.finish();
            }
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != progressDialog && progressDialog .isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Cancels any pending jobs carrying either tag, including the dissolve and leave requests
        // queued by exitGroup.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,
                TagConstraint.ANY, "change_group_card_job_tag", "get_group_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, under the same page name.
        AnalyticalProxy.onPageEnd("群聊直播设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("群聊直播设置");
    }
}
