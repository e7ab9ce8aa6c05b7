/*
 * Provides a popup menu for a club with two actions: a one-to-one consultation chat with the club
 * and the club's group chat. Both actions need the app's login check to pass. Group chat also
 * needs club membership, a chat group id and a logged-in chat session, and it re-logs the chat
 * session from stored credentials when needed. A non-member is shown a join reminder, after which
 * this object listens on EventBus for the join result so it can retry the group chat. clear()
 * drops that registration.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.chat.util.ChatLoginManager;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.JoinClubResultEvent;
import com.acme.travelbox.event.ShowJoinClubDialogEvent;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.utils.EaseUserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubChatMenu {
	
	private BaseActivity mParent;
	private PopupWindow mMenu;
	private ClubDetailDao mClubDetailDao;
	private Dialog mProgressDialog;
	private String mClubId;
	private JoinClubRemind remindDialog;
	
	/**
	 * parent must be a BaseActivity: the cast fails otherwise, and its support fragment manager
	 * hosts the join reminder.
	 */
	public ClubChatMenu(Activity parent,ClubDetailDao clubDetailDao,String clubId){
		mParent = (BaseActivity)parent;
		mClubDetailDao = clubDetailDao;
		mClubId = clubId;
	}
	
	/**
	 * Builds the popup on the first call and returns the same instance afterwards. It is focusable
	 * and outside-touchable, so a tap outside closes it.
	 */
	public PopupWindow getWindow(){
		if (mMenu == null) {
			mMenu = new PopupWindow(mParent);
			View root = LayoutInflater.from(mParent).inflate(R.layout.layout_club_chat_menu,null,false);
			root.findViewById(R.id.tv_club_consultation).setOnClickListener(mOnClickListener);
			root.findViewById(R.id.tv_club_chat).setOnClickListener(mOnClickListener);
			mMenu = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			mMenu.setFocusable(true);
			mMenu.update();
			mMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mMenu.setOutsideTouchable(true);
		}
		return mMenu;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Without a login the click does nothing and the menu stays open; otherwise the chosen
			// screen is started and the menu is dismissed.
			if (TravelboxApplication.getAppInstance().loginCheck()) {
				if (v.getId() == R.id.tv_club_consultation) {
					if (TravelboxApplication.getAppInstance().loginCheck()) {
					   toConsultationActivity();					 	
					}
				}else if (v.getId() == R.id.tv_club_chat) {
					if (TravelboxApplication.getAppInstance().loginCheck()) {
						 toClubGroupChatActivity();
					}
				}
				mMenu.dismiss();
			}
		}
	};
	
	/**
	 * Opens a seller-type chat addressed to the club id. The club's name and logo are added to the
	 * header info only when club details were supplied at construction.
	 */
	private void toConsultationActivity(){
		
		AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "club_consult");
		
		Intent intent = new Intent(mParent,ChatActivity.class);
		intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_TOSELLER);
		intent.putExtra(EaseConstant.EXTRA_USER_ID, mClubId);
		ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
		chatGroupNickName.setUserId(mClubId);
		chatGroupNickName.setGroupType(EaseConstant.TO_SINGLE_SOURCE_TYPE_SELLER);
		chatGroupNickName.setGroupSourceId(mClubId);
		chatGroupNickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        if(mClubDetailDao != null){
        	//team name
        	chatGroupNickName.setGroupNickName(mClubDetailDao.getName());
        	//team logo
        	chatGroupNickName.setGroupAvtar(mClubDetailDao.getLogo());
        }
        //set group info
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);
		intent.putExtras(bundle);
		mParent.startActivity(intent);
	}
	
	private void toClubGroupChatActivity(){
		
		AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "AgentGroupChat");
		
		// Membership is read from the details passed at construction, and null details count as
		// not joined.
		if(mClubDetailDao != null && mClubDetailDao.isJoin()){
			//检测是否加入该俱乐部
			if(StrUtil.isEmpty(mClubDetailDao.getHXGroupId())){
				//检测是否存在hx群组id
				ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_groupid_get_fail);
			}else{
				
				// If the chat session is not logged in and no password is stored, the user is sent
				// to log in again; otherwise a chat re-login runs behind a progress dialog.
				if(!ChatHelper.getInstance().isLoggedIn()){//检测聊天是否已登录
					if(StrUtil.isEmpty(UserInfo.getPwd())){
						ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);
						Intent intent = new Intent(mParent, LoginActivity.class);
						mParent.startActivity(intent);
					}else{//重新登录
						showProgressDialog();

						ChatLoginManager.login(UserInfo.getUId(), UserInfo.getPwd(), new ChatLoginManager.LoginResultListener() {
							
							@Override
							public void onSuccess() {// 登录成功
								hideProgressDialog();
								toChatActivity(mClubDetailDao);
							}
							
							@Override
							public void onFail() {// 登录失败
								
								// Views, toasts and activity starts belong on the UI thread, so
								// the failure handling is posted there.
								mParent.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hideProgressDialog();
										ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);
										Intent intent = new Intent(mParent, LoginActivity.class);
										mParent.startActivity(intent);
									}
								});
								
							}
						});
					}
				}else{
					toChatActivity(mClubDetailDao);
				}
				
			}
			
		}else {
			if (TravelboxApplication.getAppInstance().loginCheck()) {
				// The reminder is created once and reused; confirming it only posts a
				// ShowJoinClubDialogEvent.
				if (remindDialog == null) {
					remindDialog = new JoinClubRemind();
					remindDialog.setOnConfirmListener(mConfirmListener);
				}
				remindDialog.show(mParent.getSupportFragmentManager(),
						"remindDialog");
				// Registration happens here rather than in the constructor, so join results are
				// received only after the reminder has been shown. The check keeps a repeated
				// reminder from registering this object twice.
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}
			}
			
		}
	}
	
	/**
	 * clubDetailDao must be non-null, because its group id, name and logo are read without a
	 * check. The chat is addressed by the chat group id, while the source id stays the club id.
	 */
	private void toChatActivity(ClubDetailDao clubDetailDao){
		Intent intent = new Intent(mParent,ChatActivity.class);
		intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
		intent.putExtra(EaseConstant.EXTRA_USER_ID, clubDetailDao.getHXGroupId());
		ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
		chatGroupNickName.setGroupId(clubDetailDao.getHXGroupId());
		chatGroupNickName.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
		chatGroupNickName.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_CLUB);
		chatGroupNickName.setGroupSourceId(mClubId);
		chatGroupNickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        //team name
        chatGroupNickName.setGroupNickName(clubDetailDao.getName());
        //team logo
        chatGroupNickName.setGroupAvtar(clubDetailDao.getLogo());
        //set group info
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);

		intent.putExtras(bundle);
		mParent.startActivity(intent);
	}
	
	/**
	 * Creates the progress dialog on first use and shows the same one again on later re-logins.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = CProgressDialog.show(mParent, "", false);
		} else {
			mProgressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	private JoinClubRemind.OnConfirmListener mConfirmListener = new JoinClubRemind.OnConfirmListener() {
		@Override
		public void onConfirm(String msg) {
			EventBus.getDefault().post(new ShowJoinClubDialogEvent());
		}
	};
	
	/**
	 * Only join results tagged InvokeByOutside, with state 0 and response status "0", are acted
	 * on. Then, when the club details say no verification is needed, the group-chat flow runs
	 * again.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onJoinClubRequstResult(JoinClubResultEvent event){ 
		if ("InvokeByOutside".equals(event.getTag())) {
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			if (mClubDetailDao != null && !mClubDetailDao.isVerify()) {
				toClubGroupChatActivity();
			}
		}
	  }
	}
	
	/**
	 * Unregisters only when registered, so it can be called even if the reminder was never shown.
	 */
	public void clear(){
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
