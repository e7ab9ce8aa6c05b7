/*
 * Keeps an in-memory list of one group's live-chat messages, limited to the daren and the current
 * user. The constructor picks the participant filter and registers for message events. loadHistory
 * pages older rows from the SDK's chat table, reached by reflection, and prepends them. onEvent,
 * notifySendNewMsg and notifyMessageStateChanged append or replace entries. The listener hears
 * only of incoming and replaced messages, and clear unregisters from further events.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GroupChatLiveManager implements EMEventListener {

	private Context mContext = null;
	
	
	private final String mGroupId;                     //群id
	private final String mDarenUID;                    //达人uId
	/**
	 * Value matched against the participant column in queries: the group id when the current user
	 * is the daren, otherwise the daren's id.
	 */
	private final String mParticipantId;               //消息过滤条件是否是发送者
	
	/**
	 * Kept oldest-first, because history pages are inserted at the front and live messages
	 * appended at the end.
	 */
	private ArrayList<EMMessage> mEMMessages = new ArrayList<EMMessage>();
	private AfterNewMessageListener mAfterNewMessageListener;

	public GroupChatLiveManager(Context appContext, String groupId,String darenUId) {
        this.mContext = appContext;
        this.mGroupId = groupId;
        this.mDarenUID = darenUId;
        
        // darenUId must not be null, or this comparison throws.
        if(mDarenUID.equals(EMChatManager.getInstance().getCurrentUser())){
        	mParticipantId = groupId;
        }else{
        	mParticipantId = mDarenUID;
        }

		// Offline-message events are received but onEvent does nothing with them.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {EMNotifierEvent.Event.EventNewMessage,EMNotifierEvent.Event.EventOfflineMessage });
	}
	
	/**
	 * Returns at most pageSize messages, oldest-first. With msgLocalTime of 0 or less the query
	 * takes the newest page; otherwise it takes the newest page strictly before that time. Rows
	 * come newest-first, so the cursor is walked from last to first. Example: with pageSize 20, 30
	 * matching rows come back as the 20 newest, reordered oldest to newest.
	 */
	private List<EMMessage> getGroupMessageListByUserName(Context context,long msgLocalTime, int pageSize) {

		List<EMMessage> result = new ArrayList<EMMessage>();
		try {
			// the SDK's database helper is not public, so it is reached by reflection
			Class[] parameterTypes = new Class[2];
			parameterTypes[0] = Context.class;
			parameterTypes[1] = String.class;
			// If the class or method cannot be found or invoked, the exception is caught and an
			// empty list is returned.
			Method method = Class.forName("com.easemob.chat.core.i$a").getDeclaredMethod("getInstance", parameterTypes);
			Object[] args = new Object[2];
			args[0] = context;
			args[1] = EMChatManager.getInstance().getCurrentUser();
			SQLiteOpenHelper openHelper = (SQLiteOpenHelper) method.invoke(null, args);

			Cursor cursor;

			SQLiteDatabase database = openHelper.getWritableDatabase();
			String sql;
			if (msgLocalTime <= 0) {
                 sql = "select * from chat where groupname = ? and participant = ? or participant = ?  order by msgtime desc limit ?";
    		cursor = database.rawQuery(sql, new String[] {mGroupId,mParticipantId,mGroupId, String.valueOf(pageSize) });
			} else {

				sql = "select * from chat where groupname = ? and msgtime < ? and (participant = ? or participant = ?) order by msgtime desc limit ?";
				cursor = database.rawQuery(sql, new String[] {mGroupId, String.valueOf(msgLocalTime), mParticipantId, mGroupId, String.valueOf(pageSize) });
			}
			// moveToLast returns false when there are no rows, so the cursor is closed and the
			// empty list returned.
			if(!cursor.moveToLast()){
				cursor.close();
			}else{
				do{
					EMMessage emMessage = EaseCommonUtils.getMessage(cursor);
					result.add(emMessage);
				}while(cursor.moveToPrevious());
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as getGroupMessageListByUserName but with msgtime greater than the given time. Because
	 * it still orders newest-first with a limit, it yields the newest pageSize messages after that
	 * time, not the ones right after it.
	 */
	private List<EMMessage> getGroupMessageListByUserNameAfterTime(Context context,long msgLocalTime, int pageSize) {

		List<EMMessage> result = new ArrayList<EMMessage>();
		try {
			Class[] parameterTypes = new Class[2];
			parameterTypes[0] = Context.class;
			parameterTypes[1] = String.class;
			Method method = Class.forName("com.easemob.chat.core.i$a").getDeclaredMethod("getInstance", parameterTypes);
			Object[] args = new Object[2];
			args[0] = context;
			args[1] = EMChatManager.getInstance().getCurrentUser();
			SQLiteOpenHelper openHelper = (SQLiteOpenHelper) method.invoke(null, args);

			Cursor cursor;

			SQLiteDatabase database = openHelper.getWritableDatabase();
			String sql;
			if (msgLocalTime <= 0) {
                 sql = "select * from chat where groupname = ? and participant = ? or participant = ?  order by msgtime desc limit ?";
					
				cursor = database.rawQuery(sql, new String[] {mGroupId,mParticipantId,mGroupId, String.valueOf(pageSize) });
			} else {

				sql = "select * from chat where groupname = ? and msgtime > ? and (participant = ? or participant = ?) order by msgtime desc limit ?";
				cursor = database.rawQuery(sql, new String[] {mGroupId, String.valueOf(msgLocalTime), mParticipantId, mGroupId, String.valueOf(pageSize) });
			}
			if(!cursor.moveToLast()){
				cursor.close();
			}else{
				do{
					EMMessage emMessage = EaseCommonUtils.getMessage(cursor);
					result.add(emMessage);
				}while(cursor.moveToPrevious());
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	/**
	 * Returns the live backing list, so callers see later additions and replacements.
	 */
	public List<EMMessage> getAll() {
		return mEMMessages;
	}
	
	
    /**
     * Prepends the page at index 0 to keep the list oldest-first, and returns only the new page.
     * The listener is not notified.
     */
    public List<EMMessage> loadHistory(long startTime, int msgPageSize) {
    	
    	List<EMMessage> emMessages = getGroupMessageListByUserName(mContext, startTime, msgPageSize);
    	mEMMessages.addAll(0, emMessages);
    	
    	return emMessages;
	}
	

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			
			EMMessage emMessage = (EMMessage)event.getData();
			// Kept only if it is a group message to this group sent by the daren or the current
			// user. Anything else is dropped.
			if(emMessage.getChatType() == EMMessage.ChatType.GroupChat){
				if(emMessage.getTo().equals(mGroupId)){
					if(emMessage.getFrom().equals(mDarenUID) || emMessage.getFrom().equals(EMChatManager.getInstance().getCurrentUser())){
						mEMMessages.add(emMessage);
						notifyDataChange();
					}
				}
			}
		}else if(event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage){
		}
		
	}
	private void notifyDataChange(){
		if(mAfterNewMessageListener != null){
			mAfterNewMessageListener.afterNewMessage();
		}
	}

	public void clear() {
		EMChatManager.getInstance().unregisterEventListener(this);
	}
	
	public void setAfterNewMessageListener(AfterNewMessageListener afterNewMessageListener) {
		this.mAfterNewMessageListener = afterNewMessageListener;
	}
	
	/**
	 * Appends the sent message without notifying the listener.
	 */
	public void notifySendNewMsg(EMMessage emMessage) {
		mEMMessages.add(emMessage);
	}
	
	/**
	 * Scans linearly for the first entry with the same msgId, replaces it and notifies. With no
	 * match nothing changes and no notification is sent.
	 */
	public void notifyMessageStateChanged(EMMessage message) {
		for (int  i = 0; i < mEMMessages.size(); i++) {
			EMMessage localMessage = mEMMessages.get(i);
			if (message.getMsgId().equals(localMessage.getMsgId())) {
				mEMMessages.set(i, message);
			    notifyDataChange();
			    break;
			}
		}
	}

	public static interface AfterNewMessageListener {
		public void afterNewMessage();
	}
}
