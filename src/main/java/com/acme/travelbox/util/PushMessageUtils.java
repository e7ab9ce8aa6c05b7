/*
 * Stores incoming chat command messages as per-user rows in the local PUSH_MESSAGE table and
 * serves them back by category. addPushMessage turns a CMD message carrying PUSH_MESSAGE_ACTION
 * into a notification (type 1), travel-note comment (type 2) or like (type 3) bean, saves it as
 * Gson JSON with its type, type0, time, read state 0 and the current UId, then posts the matching
 * EventBus event. The load, count, mark-read and bulk-delete helpers filter on the same type and
 * UId columns, optionally narrowed by a type0 list. Reads go through the greenDAO QueryBuilder,
 * while mark-read and bulk delete run hand-built SQL with only the user id bound.
 */
package com.acme.travelbox.util;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.PushMessage.BaseNotificationMessage;
import com.acme.travelbox.bean.PushMessage.BasePushMessageBean;
import com.acme.travelbox.bean.PushMessage.LikeMessageNotification;
import com.acme.travelbox.bean.PushMessage.TravelNoteComment;
import com.acme.travelbox.db.PushMessage;
import com.acme.travelbox.db.PushMessageDao;
import com.acme.travelbox.event.ReceiveNewLikeMessageEvent;
import com.acme.travelbox.event.ReceiveNewNotificationEvent;
import com.acme.travelbox.event.ReceiveNewTravelCommentMessageEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushMessageUtils  {

	/**
	 * Action value a CMD message body must carry for addPushMessage to parse and store it;
	 * commands with any other action are ignored and nothing is written.
	 */
	public static final String PUSH_MESSAGE_ACTION = "push_message_action";
	private static final String TAG = "PushMessageUtils";
	/**
	 * 按时间倒序分页读取指定类型的消息
	 */
	private  static<T> List<T> loadMessage(int type, long lastMsgTime, int pageLength, Class<T> classType,Integer... type0){
		// Returns one page of the current user's rows of the given type, newest first, each
		// MsgBody JSON turned back into classType. lastMsgTime works as a cursor: 0 or less starts
		// from the newest row, otherwise only strictly older rows are read. The next page is
		// fetched by passing the createdate of the last bean returned, since addPushMessage stores
		// that same value as MsgTime. type0 must hold at least one element because its first entry
		// is read unconditionally.
		List<T> typeMessageList = new ArrayList<T>();

		QueryBuilder<PushMessage> buidler = TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().queryBuilder();
		buidler.where(PushMessageDao.Properties.Type.eq(type));
		// The type0 filter is added only when the first value is positive. The -1 passed by the
		// like and comment callers skips it, and so does the leading 0 passed by the notification
		// callers, so every type0 of the type matches.
		if(type0[0] > 0) {
			buidler.where(PushMessageDao.Properties.Type0.in(arrayToList(type0)));
		}
		if(lastMsgTime > 0L) {
			buidler.where(PushMessageDao.Properties.MsgTime.lt(lastMsgTime));
		}
		buidler.where(PushMessageDao.Properties.UID.eq(UserInfo.getUId()));
		// Example: pageLength 20 and lastMsgTime 5000 give at most 20 rows with MsgTime below
		// 5000, sorted latest to earliest. No match gives an empty list, not null.
		List<PushMessage> result = buidler.limit(pageLength).orderDesc(PushMessageDao.Properties.MsgTime).list();
		if(result != null){
			for(int i=0 ;i<result.size();i++){
				// MsgBody holds the JSON that addPushMessage wrote for one bean class, so
				// classType has to be the class used for this type.
				typeMessageList.add(new Gson().fromJson(result.get(i).getMsgBody(), classType));
			}
		}
		return typeMessageList;
	}

	/**
	 * 读取赞消息
	 * @param lastMsgTime
	 * @param pageLength
	 * @return
	 */
	public static List<LikeMessageNotification> loadZanMessage(long lastMsgTime, int pageLength){
		// Type 3 rows are those addPushMessage builds from LikeMessageNotification beans; -1 turns
		// off the type0 filter.
		return loadMessage(3,lastMsgTime
				,pageLength,LikeMessageNotification.class,-1);
	}

	/**
	 * 读取游记评论消息
	 */
	public static List<TravelNoteComment> loadTravelNoteCommentMessage(long lastMsgTime,int page) {
		return loadMessage(2, lastMsgTime, page, TravelNoteComment.class, -1);
	}

	/**
	 * 读取通知消息
	 */
	public static List<BaseNotificationMessage> loadNotificationMessage(long lastMsgTime,int page) {
		// The list starts with 0, so loadMessage's positive-first check fails and all type-1 rows
		// come back whatever their type0.
		return loadMessage(1, lastMsgTime, page, BaseNotificationMessage.class,
				0, 1, 2, 3);
	}

	/**
	 * 获取赞消息未读数
	 * @return
     */
	public static long getZanMessageUnreadCount() {
		return getUnreadCount(3,-1);
	}

	/**
	 * 获取游记评论消息未读数
	 * @return
	 */
	public static long getTravelNoteCommentMessageUnreadCount() {
		return getUnreadCount(2,-1);
	}

	/**
	 * 获取通知消息未读数
	 * @return
     */
	public static long getNotificationMessageUnreadCount() {
		// As with loading, the leading 0 leaves type0 unfiltered, so every unread type-1 row of
		// the user is counted.
		return getUnreadCount(1, 0, 1, 2, 3);
	}

	/**
	 * 将所有点赞消息置成已读状态
     */
	public static void markAllZanRead() {
		markRead(3,-1);
	}

	/**
	 * 将所有游记评论消息置成已读状态
	 */
	public static void markAllTravelNoteRead() {
		markRead(2,-1);
	}

	/**
	 * 将所有通知消息置成已读状态
	 */
	public static void markAllNotificationNoteRead() {
		markRead(1,0,
				1,2,
				3);
	}

	/**
	 * 将所有游记评论消息删除
	 */
	public static void deteteAllTravelNoteTravelNoteMessage() {
		deleteAllMessageByType(2,-1);
	}

	/**
	 * 将所有点赞消息删除
	 */
	public static void deteteAllZanMessage(){
		deleteAllMessageByType(3,-1);
	}

	/**
	 * 将所有通知消息删除
	 */
	public static void deleteAllNotificationMessgae(){
		deleteAllMessageByType(1, 0, 1, 2, 3);
	}

	/**
	 *根据type删除
	 * @param type
     */
	private static void  deleteAllMessageByType(int type, Integer... type0) {
		// Builds a DELETE with type and type0 inlined as integers and only the user id bound as a
		// parameter. Example: type 2 with -1 gives DELETE FROM PUSH_MESSAGE WHERE TYPE = 2 AND UID
		// = ?. Like the other helpers it reads type0[0], so at least one value is required.
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append("PUSH_MESSAGE").append(" WHERE TYPE = ").append(String.valueOf(type));
		sql.append(" AND UID = ?");
		if(type0[0] > 0) {
			sql.append(" AND  TYPE0 in(");
			// Joins the values with commas and no comma after the last, so 1, 2, 3 becomes
			// in(1,2,3).
			for(int i = 0;i<type0.length;i++){
				sql.append(String.valueOf(type0[i]));
				if(i < type0.length-1) {
					sql.append(",");
				}
			}
			sql.append(")");
		}
		TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().getDatabase().execSQL(sql.toString(), new Object[]{UserInfo.getUId()});
	}

	/**
	 * 通用方法，可以指定类型获取未读数量
	 * @param type
	 * @param type0
     * @return
     */
	private static long getUnreadCount(int type, Integer... type0) {
		// Counts the user's rows of this type still at READ_STATE 0, the state addPushMessage
		// gives new rows; markRead moves them to 1.
		QueryBuilder<PushMessage> builder = TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().queryBuilder();
		builder.where(PushMessageDao.Properties.UID.eq(UserInfo.getUId()));
		builder.where(PushMessageDao.Properties.Type.eq(type));
		builder.where(PushMessageDao.Properties.ReadState.eq(0));
		if(type0[0] > 0) {
			builder.where(PushMessageDao.Properties.Type0.in(arrayToList(type0)));
		}
		return builder.count();
	}

	/**
	 * 通用方法，可以指定类型标记为已读
	 * @param type
	 * @param type0
     */
	private static void markRead(int type,Integer... type0) {
		StringBuilder sql = new StringBuilder();
		// Sets READ_STATE to 1 on every matching row of the current user in a single statement,
		// built the same way as the delete above.
		sql.append("UPDATE ").append("PUSH_MESSAGE").append(" SET READ_STATE = 1 WHERE TYPE = ").append(String.valueOf(type));
		sql.append(" AND UID = ?");
		if(type0[0] > 0) {
			sql.append(" AND  TYPE0 in(");
			for(int i = 0;i<type0.length;i++){
				sql.append(String.valueOf(type0[i]));
				if(i < type0.length-1) {
					sql.append(",");
				}
			}
			sql.append(")");
		}
		TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().getDatabase().execSQL(sql.toString(), new Object[]{UserInfo.getUId()});
	}

	private static<T> List<T> arrayToList(T[] type0) {
		// Copies the varargs array element by element into a new list for the greenDAO in()
		// conditions.
		List<T> list = new ArrayList<T>();
		for(int i = 0;i<type0.length;i++){
			list.add(type0[i]);
		}
		return list;
	}

	/**
	 * 根据消息ID删除一条消息
	 * @param msgId
	 * @return
	 */
	public static boolean deleteByMsgId(String msgId) {
		// Deletes rows whose MsgId column equals msgId without any UID condition. Returns true
		// when at least one row was removed.
		int deletecount = TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().getDatabase()
				.delete("PUSH_MESSAGE", PushMessageDao.Properties.MsgId.columnName+" = ?", new String[]{msgId});
		return deletecount > 0;
	}

	/**
	 * gson 根据message 生成pushmessage对象。将对象写入数据库，并发送更新消息给各个界面
     */
	public static boolean addPushMessage(EMMessage message) {
		// Only CMD messages whose body action equals PUSH_MESSAGE_ACTION are parsed; anything else
		// falls through to the final return.
		if(message.getType() == EMMessage.Type.CMD){
			CmdMessageBody cmdMessageBody = (CmdMessageBody)message.getBody();
			String action = cmdMessageBody.action;
			if(PUSH_MESSAGE_ACTION.equals(action)){
				AbLogUtil.d(PushMessageUtils.class,"receive new push message");
				try {
					PushMessage pushMessage = new PushMessage();

					// Missing attributes fall back to type 1, type0 0 and createdate 0. A
					// non-numeric value throws NumberFormatException, which is caught below, so
					// nothing is stored or posted.
					int type = Integer.parseInt(message.getStringAttribute("type", "1"));
					int newPushMessageEventType = 1;
					//type0 缺省为 0
					int type0 = Integer.parseInt(message.getStringAttribute("type0", "0"));
					long createTime = Long.parseLong(message.getStringAttribute("createdate", "0"));

					BasePushMessageBean basePushMessageBean = null;
					//通知消息
					if(type == 1){
						// type0 is copied into the notification bean's type, so the row column and
						// the JSON carry the same subtype.
						BaseNotificationMessage baseNotificationMessage = new BaseNotificationMessage();
						baseNotificationMessage.setCreatedate(createTime);
						baseNotificationMessage.setMsg(message.getStringAttribute("msg", ""));
						baseNotificationMessage.setObjid(message.getStringAttribute("objid", ""));
						baseNotificationMessage.setUserid(message.getStringAttribute("userid", ""));
						baseNotificationMessage.setType(type0);
						basePushMessageBean = baseNotificationMessage;
						newPushMessageEventType = 1;

					}
					//游记评论消息
					else if(type == 2){

						TravelNoteComment travelNoteComment = new TravelNoteComment();
						travelNoteComment.setCreatedate(createTime);
						travelNoteComment.setExpertid(message.getStringAttribute("expertid", ""));
						travelNoteComment.setHeadpic(message.getStringAttribute("headpic", ""));
						travelNoteComment.setMsg(message.getStringAttribute("msg", ""));
						travelNoteComment.setMyqa(message.getStringAttribute("myqa", ""));
						travelNoteComment.setNickname(message.getStringAttribute("nickname", ""));
						travelNoteComment.setObjid(message.getStringAttribute("objid", ""));
						travelNoteComment.setQa(message.getStringAttribute("qa", ""));
						travelNoteComment.setUserid(message.getStringAttribute("userid", ""));
						travelNoteComment.setTravelpic(message.getStringAttribute("travelpic", ""));

						basePushMessageBean = travelNoteComment;
						newPushMessageEventType =  2;
					}
					// 点赞消息
					else if(type == 3){

						LikeMessageNotification likeMessageNotification = new LikeMessageNotification();
						likeMessageNotification.setObjid(message.getStringAttribute("objid",""));
						likeMessageNotification.setHeadpic(message.getStringAttribute("headpic",""));
						likeMessageNotification.setTravelpic(message.getStringAttribute("travelpic",""));
						likeMessageNotification.setUserid(message.getStringAttribute("userid",""));
						likeMessageNotification.setNickname(message.getStringAttribute("nickname",""));
						likeMessageNotification.setCreatedate(createTime);
						likeMessageNotification.setExpertid(message.getStringAttribute("expertid",""));
						likeMessageNotification.setMsg(message.getStringAttribute("msg",""));
						likeMessageNotification.setMsgId(message.getStringAttribute("msg",""));

						basePushMessageBean = likeMessageNotification;
						newPushMessageEventType =  3;
					}else{
						// Any type other than 1, 2 or 3 is logged and dropped before a row is
						// built or an event sent.
						AbLogUtil.d(TAG,"未定义类型");
						return false;
					}

					// The chat message id becomes MsgId, the key deleteByMsgId matches on.
					// createdate becomes MsgTime, the column loadMessage sorts and pages on.
					pushMessage.setType(type);
					pushMessage.setType0(type0);
					pushMessage.setReadState(0);
					pushMessage.setMsgId(message.getMsgId());
					// Set before serializing on the next line, so the stored JSON carries the same
					// id as the row.
					basePushMessageBean.setMsgId(message.getMsgId());
					pushMessage.setMsgBody(new Gson().toJson(basePushMessageBean));
					pushMessage.setMsgTime(createTime);
					// Rows belong to whichever user is logged in when the message arrives; every
					// reader and writer here filters on this UID.
					pushMessage.setUID(UserInfo.getUId());
					long result = TravelboxApplication.getAppInstance().getDaoSession().getPushMessageDao().insert(pushMessage);
					AbLogUtil.d(PushMessageUtils.class,"save new push message to database result = "+result);
					// Events are posted only after the insert returns, each casting the bean back
					// to the class built in its branch, so subscribers get the object that was
					// serialized.
					if(newPushMessageEventType == 1) {
						EventBus.getDefault().post(new ReceiveNewNotificationEvent((BaseNotificationMessage)basePushMessageBean));
					}else if(newPushMessageEventType == 2) {
						EventBus.getDefault().post(new ReceiveNewTravelCommentMessageEvent((TravelNoteComment)basePushMessageBean));
					}else if(newPushMessageEventType == 3){
						EventBus.getDefault().post(new ReceiveNewLikeMessageEvent((LikeMessageNotification)basePushMessageBean));
					}

				} catch (Exception e) {
					// Any failure while parsing, inserting or posting is only printed, and the
					// method returns false below.
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
