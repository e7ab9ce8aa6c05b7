/*
 * Process-wide singleton that sets up the Easemob chat SDK and its EaseUI layer, feeds EaseUI
 * user, group-nickname and notification data from the local DAO session, and reacts to SDK
 * connection and message events. init must run first: until EaseUI init succeeds, easeUI,
 * chatModel, appContext and the block cache stay null. A connection listener drives group sync: on
 * connect it either marks the app inited once or starts a background group fetch, and on certain
 * disconnect codes it logs out and shows a dialog that leads to LoginActivity. A successful logout
 * calls reset so the next login syncs again.
 */
package com.acme.travelbox.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.chat.db.ChatGroupNickNameDao;
import com.acme.travelbox.chat.db.ChatUserDao;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.chat.util.CheckTokenHelper;
import com.acme.travelbox.chat.util.MsgBlockCache;
import com.acme.travelbox.chat.util.PreferenceManager;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.util.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMsgProcessor;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMCmdManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseGroupUtil;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.StrUtil;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 聊天的帮助类 */
public class ChatHelper {
	protected static final String TAG = "ChatHelper";
	/**
	 * Created lazily by the synchronized getInstance and kept for the life of the process.
	 */
	private static ChatHelper instance = null;
	private Context appContext;
	private EaseUI easeUI;
	/**
	 * Set in init; shouldNotify treats a null cache as "nothing blocked".
	 */
	private MsgBlockCache mGroupBlockCache;
	static public interface DataSyncListener {
		/**
		 * 数据同步监听
		 */
		void onSyncComplete(boolean success);
	}

	/**
	 * Kept so registerGlobalEventListener can unregister the old listener before it registers a
	 * new one.
	 */
	protected EMEventListener eventListener = null;

	/**
	 * Guards the command processor so reconnects, which rebuild the event listener, do not add it
	 * again.
	 */
	private boolean cmdProcessorAdded = false;

	private ChatModel chatModel = null;

	/**
	 * Built fresh in setGlobalListeners; noitifyGroupSyncListeners walks it from the fetch thread.
	 */
	private List<DataSyncListener> syncGroupsListeners;

	/**
	 * Set true while a fetch thread runs so that a second asyncFetchGroupsFromServer call returns
	 * at once.
	 */
	private boolean isSyncingGroupsWithServer = false;
	private boolean isGroupsSyncedWithServer = false;
	/**
	 * Makes notifyForRecevingEvents call setAppInited once per login; reset clears it.
	 */
	private boolean alreadyNotified = false;

	private ChatHelper() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static ChatHelper getInstance() {
		if (instance == null) {
			instance = new ChatHelper();
		}
		return instance;
	}

	/** 初始化聊天 */
	public void init(Context context) {

		// With no stored token, auto-login is turned off before EaseUI starts the SDK.
		if (TextUtils.isEmpty(UserInfo.getToken())) {
			EMChat.getInstance().setAutoLogin(false);
		}
		// Everything below runs only when EaseUI init returns true; on false, all state set here
		// stays null.
		if (EaseUI.getInstance().init(context)) {
			appContext = context;

			EMChat.getInstance().setDebugMode(Config._DEBUG_MODE);
			easeUI = EaseUI.getInstance();
			setEaseUIProviders();
			// chatModel must exist before setGlobalListeners, which reads its stored group-sync
			// flag.
			chatModel = new ChatModel(context);

			PreferenceManager.init(context);
			setGlobalListeners();
			mGroupBlockCache = new MsgBlockCache();
			TravelboxApplication.getAppInstance().registerReceiver(new CMDMessageReceiver(), 
					new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction()));
			// Marks the app inited only after providers, listeners and the receiver are in place.
			EMChat.getInstance().setAppInited();

		}
	}

	protected void setEaseUIProviders() {

		// 需要easeui库显示用户头像和昵称设置此provider
		easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

			@Override
			public ChatUser getUser(String username) {
				
				ChatUserDao chatUserDao = TravelboxApplication.getDaoSession().getChatUserDao();
				// A user is returned only when exactly one row has this id; no row or duplicate
				// rows both give null.
				List<ChatUser> chatUserList = chatUserDao.queryBuilder().where(ChatUserDao.Properties.UserId.eq(username)).list();
				if(chatUserList != null && chatUserList.size() == 1){
					return chatUserList.get(0);
				}
				return null;
			}

			@Override
			public ChatUser getCurrUser() {
				ChatUser currentUser = new ChatUser();
				currentUser.setNickName(UserInfo.getNickName());
				currentUser.setAvtarUrl(UserInfo.getHeadUrl());
				currentUser.setUserId(UserInfo.getUId());
				return currentUser;
			}

            /**
             * 更新本地聊天用户数据库
             */
			@Override
			public void updateUser(ChatUser chatUser) {
				ChatUserDao chatUserDao = TravelboxApplication.getDaoSession().getChatUserDao();
				chatUserDao.update(chatUser);
			}

			@Override
			public boolean insertUser(ChatUser chatUser) {
				ChatUserDao chatUserDao = TravelboxApplication.getDaoSession().getChatUserDao();
				// The DAO insert returns the new row id, so any non-zero id counts as success.
				return chatUserDao.insert(chatUser)!=0;
			}
		});
		
		//需要easeui库显示表情设置此provider
		easeUI.setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
			
			@Override
			public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
				// No emoji data is provided; both methods return null.
				return null;
            }
			
			@Override
			public Map<String, Object> getTextEmojiconMapping() {
				return null;
			}
		});

		//需要easeui库显示提醒设置此provider
		easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
			
			@Override
			public String getTitle(EMMessage message) {
				//修改标题,这里使用默认
				return null;
			}
			
			@Override
			public int getSmallIcon(EMMessage message) {
				//设置小图标，这里为默认
				return R.drawable.ic_logo_notification;
			}
			
			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示
				String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
				// Bracketed tokens of two or three characters become "[表情]": "hi[ab]" and
				// "hi[abc]" are rewritten, "hi[abcd]" is left as is.
				if(message.getType() == EMMessage.Type.TXT){
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				ChatUser chatUser = EaseUserUtils.getUserInfo(message.getFrom());
				String displayedText;
				
				if(chatUser != null){
					String nickName = chatUser.getNickName();
					// Falls back to the raw sender id when the user is unknown or has an empty
					// nickname, e.g. "u123: hello".
					displayedText = StrUtil.isEmpty(nickName)?(message.getFrom()+": " + ticker):(nickName+": " + ticker);
				}else{
					displayedText = message.getFrom()+": " + ticker;
				}
				
				return displayedText;
			}
			
			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}
			
			@Override
			public Intent getLaunchIntent(EMMessage message) {
				//设置点击提示消息后的intent
                Intent intent = new Intent(appContext, ChatActivity.class);
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                    intent.putExtra(EaseConstant.EXTRA_USER_ID, message.getFrom());
                    // The "chatType" message attribute is forwarded, defaulting to 1 when the
                    // message does not carry it.
                    intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, message.getIntAttribute("chatType", 1));
                }else{ // 群聊信息
                    // message.getTo()为群聊id
                	intent.putExtra(EaseConstant.EXTRA_USER_ID, message.getTo());
                	// Group chat opens the group id and always passes CHATTYPE_GROUP. Any other chat
                	// type gets no launch intent.
                	if(chatType == EMMessage.ChatType.GroupChat){
                		int toGroupSourceType = message.getIntAttribute("toGroupSourceType", -1);
                		// The live source type needs a non-empty toOwnerId. Without one no intent is
                		// returned.
                		if(toGroupSourceType == EaseConstant.TO_CHAT_LIVE_TYPE){
                			intent.setClass(appContext, ChatActivity.class);
                			String darenId = message.getStringAttribute("toOwnerId", "");
                			if(TextUtils.isEmpty(darenId)){
             					return null;
             				}else{
             					intent.putExtra(EaseConstant.KEY_DAREN_UID, darenId);
             				}
                		}else{
                			intent.setClass(appContext, ChatActivity.class);
                		}
                		intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                	}else{
                		return null;
                	}
                }
				return intent;
			}

			@Override
			public boolean shouldNotify(String groupId) {
				// Notifies for every group unless the block cache exists and reports the group as
				// blocked.
				return mGroupBlockCache == null || !mGroupBlockCache.isBlocked(groupId);
			}
		});

		//需要easeui库显示群组昵称设置此provider
		easeUI.setChatGroupProvider(new EaseUI.EaseChatGroupProvider() {
			
			@Override
			public ChatGroupNickName getChatGroupInfoByGroupId(String groupSourceId) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				// Each group lookup is scoped to the current user and returns the first match, or
				// null when nothing matches.
				List<ChatGroupNickName> chatGroupList = chatGroupNickNameDao.queryBuilder().where(
						ChatGroupNickNameDao.Properties.GroupId.eq(groupSourceId), 
						ChatGroupNickNameDao.Properties.CurUserId.eq(EaseUserUtils.getCurrUserInfo().getUserId())).list();
				if(chatGroupList != null && chatGroupList.size() > 0){
					return chatGroupList.get(0);
				}
				return null;
			}
			
			@Override
			public ChatGroupNickName getChatGroupInfoBySellId(String sellId) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				List<ChatGroupNickName> chatGroupList = chatGroupNickNameDao.queryBuilder().where(
						ChatGroupNickNameDao.Properties.UserId.eq(sellId), 
						ChatGroupNickNameDao.Properties.CurUserId.eq(EaseUserUtils.getCurrUserInfo().getUserId())).list();
				if(chatGroupList != null && chatGroupList.size() > 0){
					return chatGroupList.get(0);
				}
				return null;
			}
			
			@Override
			public ChatGroupNickName getChatGroupInfoBySourceId(String sourceId) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				List<ChatGroupNickName> chatGroupList = chatGroupNickNameDao.queryBuilder().where(
						ChatGroupNickNameDao.Properties.GroupSourceId.eq(sourceId), 
						ChatGroupNickNameDao.Properties.CurUserId.eq(EaseUserUtils.getCurrUserInfo().getUserId())).list();
				if(chatGroupList != null && chatGroupList.size() > 0){
					return chatGroupList.get(0);
				}
				return null;
			}
			
			@Override
			public void updateChatGroupInfo(ChatGroupNickName groupInfo) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				chatGroupNickNameDao.update(groupInfo);
			}
			
			@Override
			public boolean insertChatGroupInfo(ChatGroupNickName groupInfo) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				// Success means the DAO returned a positive row id.
				return chatGroupNickNameDao.insert(groupInfo)>0;
			}

			@Override
			public void deleteChatGroupInfo(ChatGroupNickName groupInfo) {
				ChatGroupNickNameDao chatGroupNickNameDao = TravelboxApplication.getDaoSession().getChatGroupNickNameDao();
				chatGroupNickNameDao.delete(groupInfo);
			}
		});

	}

	/** 初始化监听环信SDK */
	protected void setGlobalListeners() {
		// Replaced on each call, so any listeners held before are dropped.
		syncGroupsListeners = new ArrayList<DataSyncListener>();

		// Loads the persisted sync flag so onConnected can skip the fetch when groups were already
		// synced.
		isGroupsSyncedWithServer = chatModel.isGroupsSynced();

		// create the global connection listener
		registerEventListener();
		EMConnectionListener connectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// -1023: 账号被移除, -1014: 账号在其他设备登录
				if (error == -1023) {
					onCurrentAccountRemoved();
				}else if (error == -1014) {
					onConnectionConflict();
				}
			}

			@Override
			public void onConnected() {
				// Already synced: setAppInited is run once on a new thread. Not synced: a
				// background group fetch starts instead.
				if (isGroupsSyncedWithServer) {
					new Thread(){
						@Override
						public void run() {
							ChatHelper.getInstance().notifyForRecevingEvents();
						}
					}.start();
				} else {
					asyncFetchGroupsFromServer(null);
				}
				//重新注册事件处理器
				ChatHelper.this.registerGlobalEventListener();
			}
		};

		EMChatManager.getInstance().addConnectionListener(connectionListener);

	}

	/** 账号冲突 */
	protected void onConnectionConflict() {

		// The conflict is handled by checking the token first. A failed check shows the conflict
		// dialog; a valid token triggers a silent re-login with the stored uid and password.
		final CheckTokenHelper helper = new CheckTokenHelper();
		
		helper.setOnCheckTokenResultListener(new CheckTokenHelper.OnCheckTokenResultListener() {
			// Shared by every retry of this one conflict. Errors 1 to 5 each retry, and the sixth
			// error clears the helper, so at most six login attempts are made.
			private int tryCount = 0;
			
			@Override
			public void onFail() {
				showConflictDialog();
			}

			@Override
			public void onCheckTokenResult(boolean invailToken) {
				// When the check reports an invalid token, this listener does nothing.
				if(!invailToken){
					EMChatManager.getInstance().login(UserInfo.getUId(), 
									PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_PWD), 
									new EMCallBack() {
										@Override public void onSuccess() {
											ChatHelper.getInstance().setCurrentUserName(UserInfo.getUId());
											// After a successful re-login the user name is stored
											// and auto-login is turned back on.
											EMChat.getInstance().setAutoLogin(true);
											helper.clear();
										}
										@Override public void onError(int code, String error) {
											++tryCount;
											if(tryCount <= 5){
												//try again
												onCheckTokenResult(false);
											}else{
												helper.clear();
											}
										}
										@Override public void onProgress(int progress, String status) {
											
										}
				});
				}
			}
		});
		
		helper.checkToken();
	}

	/** 当前账号移除 */
	protected void onCurrentAccountRemoved() {
		showAccountRemovedDialog();
	}

	/** 账号冲突 */
	private void showConflictDialog() {
		// The session is torn down first, without unbinding the device token, so the dialog only
		// informs the user and sends them to LoginActivity.
		ChatHelper.getInstance().logout(false,null);
		UserInfo.clear();
		UserInfo.refresh();
		List<Activity> activityList = TravelboxApplication.getAppInstance().runningActivitys();
		if (activityList == null || activityList.size() == 0) {
			return;
		}
		// The last running activity is taken as the top one; with none running, no dialog is
		// shown.
		final Activity curActivity = activityList.get(activityList.size()-1);
		if (!curActivity.isFinishing()) {
			curActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(curActivity);
					conflictBuilder.setMessage(R.string.chat_account_conflict);
					// A null button listener just closes the dialog, and closing it fires the
					// dismiss listener that opens LoginActivity.
					conflictBuilder.setPositiveButton(android.R.string.ok,null);
					conflictBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							dialog.dismiss();
							Intent intent = new Intent(curActivity, LoginActivity.class);
							curActivity.startActivity(intent);
						}
					});
					// Not cancelable, so the only way out is the button and the jump to login.
					conflictBuilder.setCancelable(false);

					conflictBuilder.show();

				}
			});
		}
	}

	/** 账号被移除 */
	private void showAccountRemovedDialog() {
		// Same flow as the conflict dialog, with the account-removed message.
		getInstance().logout(false,null);
		UserInfo.clear();
		UserInfo.refresh();
		final List<Activity> activityList = TravelboxApplication.getAppInstance().runningActivitys();
		if (activityList == null || activityList.size() == 0) {
			return;
		}

		final Activity curActivity = activityList.get(activityList.size()-1);
		if (!curActivity.isFinishing()) {
			curActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder accountRemovedBuilder = new AlertDialog.Builder(curActivity);
					accountRemovedBuilder.setMessage(R.string.chat_account_remove);
					accountRemovedBuilder.setPositiveButton(android.R.string.ok,null);
					accountRemovedBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							dialog.dismiss();
							Intent intent = new Intent(curActivity, LoginActivity.class);
							curActivity.startActivity(intent);
						}
					});
					accountRemovedBuilder.setCancelable(false);


					accountRemovedBuilder.show();

				}
			});
		}
	}


	/** 注册事件处理器 */
	protected void registerEventListener() {
		eventListener = new EMEventListener() {

			@Override
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = null;
				// message stays null for events whose data is not a single message, such as the
				// offline batch.
				if (event.getData() instanceof EMMessage) {
					message = (EMMessage) event.getData();
					EMLog.d(TAG, "receive new msg: " + event.getEvent()+ ",id : " + message.getMsgId());
				}
				
				
				switch (event.getEvent()) {
				case EventNewMessage:
					// Notifications are shown only when no EaseUI activity is in the foreground.
					if (!easeUI.hasForegroundActivies()) {
						getNotifier().onNewMsg(message);
					}
					break;
				case EventOfflineMessage:
					if (!easeUI.hasForegroundActivies()) {
						EMLog.d(TAG, "received offline messages");
						@SuppressWarnings("unchecked")
						List<EMMessage> messages = (List<EMMessage>) event.getData();
						getNotifier().onNewMesg(messages);
					}
					break;
				case EventNewCMDMessage:
					// When addPushMessage returns false, only the new-message preference flag is
					// set. When it returns true and the app is in the background, group names are
					// updated from the message.
					if(!PushMessageUtils.addPushMessage(message)){
						PreferenceUtil.getInstance().saveBooleanPreference(PreferenceUtil.KEY_NEW_MESSAGE, true);
					}
					else if (!easeUI.hasForegroundActivies() && message != null) {
						EaseGroupUtil.updateNameGroupNameToEMDB(message);
					}
					break;
				default:
					break;
				}

			}
		};
		// Registered on every call; callers must unregister the previous listener first, as
		// registerGlobalEventListener does.
		EMChatManager.getInstance().registerEventListener(eventListener);
		// The processor for "push_message_action" is added only once; it only logs and reports the
		// command as handled.
		if (!cmdProcessorAdded) {
		cmdProcessorAdded = true;
		EMCmdManager.getInstance().addCmdProcessor(new CmdMsgProcessor() {
			@Override
			public String getAction() {
				return PushMessageUtils.PUSH_MESSAGE_ACTION;
			}

			@Override
			public boolean processCmd(EMMessage emMessage) {
				AbLogUtil.d("EMCmdManager","processCmd");
				return true;
			}
		});
		}
	}
	
	/** 账号是否已登录 */
	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}

	/** 登出环信系统 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		// endCall is empty, so logout goes straight to the SDK.
		endCall();
		EMChatManager.getInstance().logout(unbindDeviceToken,new EMCallBack() {

			@Override
			public void onSuccess() {
				// Sync flags are reset only on a successful logout; errors and progress are just
				// passed on to the caller's callback, if any.
				reset();
				if (callback != null) {
					callback.onSuccess();
				}
			}
			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}

	/** 获取通知器 */
	public EaseNotifier getNotifier() {
		// Needs a successful init, since easeUI is set only there.
		return easeUI.getNotifier();
	}

	/** 设置currentUserName */
	public void setCurrentUserName(String username) {
		// Needs a successful init, since chatModel is set only there.
		this.chatModel.setCurrentUserName(username);
	}

	public void  registerGlobalEventListener(){
		if (eventListener != null) {
			// Failures while unregistering are ignored so that a new listener is always
			// registered.
			try {
				EMChatManager.getInstance().unregisterEventListener(eventListener);
			} catch (Exception e) {
			}
		}
		registerEventListener();
	}
	
	/** 停止call服务，暂为空实现 */
	void endCall() {
	}

	/** 同步数据和环信SDK */
	public synchronized void asyncFetchGroupsFromServer(final EMCallBack callback) {

		// The method is synchronized, so this check-and-set lets only one fetch thread run; the
		// network call itself runs outside the lock.
		if (isSyncingGroupsWithServer) {
			return;
		}

		isSyncingGroupsWithServer = true;

		new Thread() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
					// in case that logout already before server returns,we
					// should return immediately
					if (EMChat.getInstance().isLoggedIn()) {
						chatModel.setGroupsSynced(true);

						// If the user logged out while the fetch ran, none of these flags or
						// callbacks are touched.
						isGroupsSyncedWithServer = true;
						isSyncingGroupsWithServer = false;
						// 通知群组同步监听器
						noitifyGroupSyncListeners(true);
						if (callback != null) {
							callback.onSuccess();
						}
					}

				} catch (EaseMobException e) {
					// On failure the persisted flag and both in-memory flags are cleared before
					// listeners and the callback hear of it, so the next connect fetches again.
					chatModel.setGroupsSynced(false);
					isGroupsSyncedWithServer = false;
					isSyncingGroupsWithServer = false;
					noitifyGroupSyncListeners(false);
					if (callback != null) {
						callback.onError(e.getErrorCode(), e.toString());
					}
				}

			}
		}.start();
	}

	public void noitifyGroupSyncListeners(boolean success) {
		// Runs on whichever thread calls it, here the fetch thread, so listeners must not touch UI
		// directly.
		for (DataSyncListener listener : syncGroupsListeners) {
			listener.onSyncComplete(success);
		}
	}

	public synchronized void  notifyForRecevingEvents() {
		// Returns early after the first call until reset clears the flag.
		if (alreadyNotified) {
			return;
		}
		// 设置app状态已经初始化完毕，SDK需要为此设置以接收事件
		EMChat.getInstance().setAppInited();
		alreadyNotified = true;
	}

	/** 重置数据和变量（主要用于“用户注销”无需关闭应用） */
	public synchronized void reset() {
		// Clears the persisted sync flag along with the in-memory ones, so the next login
		// refetches groups.
		isSyncingGroupsWithServer = false;
		chatModel.setGroupsSynced(false);
		isGroupsSyncedWithServer = false;
		alreadyNotified = false;
	}
	
	public void pushActivity(Activity activity){
        // Activity tracking is delegated to EaseUI, whose hasForegroundActivies check decides
        // above whether a notification is shown.
        easeUI.pushActivity(activity);
    }
    
    public void popActivity(Activity activity){
        easeUI.popActivity(activity);
    }

	public MsgBlockCache getBlockCache(){
		// Null until init has succeeded.
		return mGroupBlockCache;
	}
}
