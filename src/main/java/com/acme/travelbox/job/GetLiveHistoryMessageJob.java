/*
 * Imports text-live history messages from a JSON response into the chat SDK's local store.
 * onResponse parses the list and hands each entry to addMessage, which maps the first body's type
 * string through getTypeByStr and createMessageBody, builds a received group-chat EMMessage and
 * imports it through EMChatManager. Image and voice bodies also start a file download through
 * downLoadFile. After the first successful import, the stored copy is read back by msg_id from the
 * "chat" table, which is reached by reflection in getDataBaseInstance, and that copy is passed to
 * EaseCommonUtils.saveMessageReceiverData. The database field holds that handle while one response
 * is processed and is cleared when processing ends.
 */
package com.acme.travelbox.job;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetLiveHistoryMessageRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.GetLiveHistoryMessageResultEvent;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseImageUtils;
import com.easemob.util.PathUtil;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文字直播历史消息
 */
public class GetLiveHistoryMessageJob extends BaseRequestJob<GetLiveHistoryMessageRequest,GetLiveHistoryMessageResultEvent> {

    public GetLiveHistoryMessageJob(@NonNull GetLiveHistoryMessageRequest request) {
        super(new Params(Priority.HIGH).addTags(GetLiveHistoryMessageRequest.class.getSimpleName()), request);
    }

    /**
     * Writable database from getDataBaseInstance, opened on first use by insertMessage or
     * getMessageByMsgId and reset to null when onResponse finishes, so the next response looks it
     * up again.
     */
    private SQLiteDatabase database;

    @Override
    protected void onResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString coerces numbers, so both "status":"0" and "status":0 pass; any other
            // status leaves the response unprocessed without raising an error.
            if("0".equals(jsonObject.getString("status"))) {
                JSONArray messageArray = jsonObject.getJSONArray("list");
                int size = messageArray.length();
                AbLogUtil.d(getClass(), "获取到" + size + "条历史数据");
                boolean isUpdated = false;
                for(int i=0; i<size; i++) {
                    try {
                    // getString(i) returns the JSON text of an object element, so entries given
                    // either as objects or as JSON-encoded strings parse the same way.
                    String data = messageArray.getString(i);
                    JSONObject jsonObj = new JSONObject(data);
                    boolean result = addMessage(jsonObj);
                    AbLogUtil.d(getClass(), "插入第" + i + "条历史数据" + (result ? "成功" : "失败"));
                    // isUpdated limits the read-back and saveMessageReceiverData to the first
                    // entry that imported. For example, if entries 0 and 1 fail and entry 2
                    // succeeds, only entry 2's msg_id is looked up.
                    if(result && !isUpdated) {
                        EMMessage emMessage = getMessageByMsgId(jsonObj.getString("msg_id"));
                        EaseCommonUtils.saveMessageReceiverData(emMessage);
                        isUpdated = true;
                    }
                    } catch (Exception e) {
                        // A bad entry is skipped; the remaining entries are still imported.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any error reading the response or the list ends it; messages imported before it stay imported.
            e.printStackTrace();
        } finally {
            // Dropping the handle makes getDataBaseInstance run again on the next response, for
            // whichever user EMChatManager reports as current at that time.
            database = null;
        }
    }

    /**
     * Writes an entry straight into the "chat" table rather than through EMChatManager. Unlike
     * addMessage, it expects ext as a string holding JSON and keeps every body. The stored msgbody
     * is a JSON object holding from, to, bodies and ext. Returns true only when insertMessage
     * gives a positive row id.
     */
    private boolean addMessageBySql(JSONObject jsonObject) throws JSONException {
        JSONObject payloadJson = new JSONObject(jsonObject.getString("payload"));
        JSONArray bodiesArray = payloadJson.getJSONArray("bodies");
        JSONObject extObject = new JSONObject(payloadJson.getString("ext"));
        String groupId = jsonObject.getString("groupId");
        String participant = jsonObject.getString("from");
        // When the current user sent the message, the group id becomes the participant; otherwise
        // the sender does. For example, from "u2" seen by user "u1" stores participant "u2".
        if(UserInfo.getUId().equals(participant))
            participant = groupId;
        // 0: 发送, 1: 接收
        int msgDir = UserInfo.getUId().equals(jsonObject.getString("from")) ? 0 : 1;
        JSONObject msgbodyObject = new JSONObject();
        msgbodyObject.put("from", jsonObject.getString("from"));
        msgbodyObject.put("to", jsonObject.getString("to"));
        msgbodyObject.put("bodies", bodiesArray);
        msgbodyObject.put("ext", extObject);
        long result = insertMessage(jsonObject.getString("msg_id"), jsonObject.getLong("created"), msgDir, participant, msgbodyObject.toString(), groupId);
        return result > 0 ? true : false;
    }

    /**
     * Only the first element of bodies is used, and ext must be a nested JSON object here, not a
     * string. Returns false and imports nothing when createMessageBody yields no body, which is
     * what happens for a "video" body.
     */
    private boolean addMessage(JSONObject jsonObject) throws JSONException {
        boolean result = false;
        JSONObject payloadJson = new JSONObject(jsonObject.getString("payload"));
        JSONArray bodiesArray = payloadJson.getJSONArray("bodies");
        JSONObject extObject = payloadJson.getJSONObject("ext");
        JSONObject bodyJson = bodiesArray.getJSONObject(0);
        EMMessage emMessage = EMMessage.createReceiveMessage(getTypeByStr(bodyJson.getString("type")));
        MessageBody messageBody = createMessageBody(emMessage.getType(), bodyJson);
        if(messageBody != null) {
            // Every entry becomes a received group-chat message, even when its from is the current
            // user.
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
            emMessage.setFrom(jsonObject.getString("from"));
            emMessage.setTo(jsonObject.getString("to"));
            Iterator keysIterator = extObject.keys();
            while (keysIterator.hasNext()) {
                String key = (String) keysIterator.next();
                Object obj = extObject.get(key);
                // Only String and Integer ext values are copied; booleans, nested objects, and
                // numbers parsed as Long or Double are dropped. For example,
                // {"nick":"a","lv":3,"vip":true} keeps nick and lv only.
                if(obj instanceof String)
                    emMessage.setAttribute(key, (String) obj);
                else if(obj instanceof Integer)
                    emMessage.setAttribute(key, (Integer) obj);
            }
            emMessage.setMsgId(jsonObject.getString("msg_id"));
            emMessage.setMsgTime(jsonObject.getLong("created"));
            emMessage.addBody(messageBody);
            EMChatManager.getInstance().importMessage(emMessage, false);
            result = true;
        }
        return result;
    }

    /**
     * 获取type字符串对应的消息类型
     *
     * @param typeStr
     * @return
     */
    private EMMessage.Type getTypeByStr(String typeStr) {
        // Gives null for any string other than the five listed, null included.
        EMMessage.Type result = null;
        if ("txt".equals(typeStr)) {
            result = EMMessage.Type.TXT;
        } else if ("img".equals(typeStr)) {
            result = EMMessage.Type.IMAGE;
        } else if ("audio".equals(typeStr)) {
            result = EMMessage.Type.VOICE;
        } else if ("loc".equals(typeStr)) {
            result = EMMessage.Type.LOCATION;
        } else if ("video".equals(typeStr)) {
            result = EMMessage.Type.VIDEO;
        }
        return result;
    }

    /**
     * 信息实体
     *
     * @param type
     * @param bodyJson
     * @return
     * @throws JSONException
     */
    private MessageBody createMessageBody(EMMessage.Type type, JSONObject bodyJson) throws JSONException {
        // Returns null for VIDEO and for a null type because no branch handles them; addMessage
        // treats null as not importable.
        MessageBody messageBody = null;
        if (type == EMMessage.Type.TXT) {
            TextMessageBody textMessageBody = new TextMessageBody(bodyJson.getString("msg"));
            messageBody = textMessageBody;
        } else if (type == EMMessage.Type.IMAGE) {
            ImageMessageBody imageMessageBody = new ImageMessageBody();
            // The single "url" and "secret" fields serve both the thumbnail and the full image.
            imageMessageBody.setThumbnailSecret(bodyJson.getString("secret"));
            imageMessageBody.setThumbnailUrl(bodyJson.getString("url"));
            imageMessageBody.setFileName(bodyJson.getString("filename"));
            imageMessageBody.setRemoteUrl(bodyJson.getString("url"));
            imageMessageBody.setSecret(bodyJson.getString("secret"));

            imageMessageBody.setSendOriginalImage(true);

            // 下载图片
            downLoadFile(imageMessageBody.getThumbnailUrl(), EaseImageUtils.getThumbnailImagePath(imageMessageBody.getThumbnailUrl()), imageMessageBody.getThumbnailSecret());
            // The body is flagged as downloaded as soon as the download is requested. The callback
            // in downLoadFile only logs, so the flag does not depend on whether the file arrived.
            imageMessageBody.downloaded = true;
            messageBody = imageMessageBody;
        } else if (type == EMMessage.Type.VOICE) {
            // 下载音频文件，并且保存到指定的位置
            String remoteUrl = bodyJson.getString("url");
            // The file name is everything after the last "/". For example, ".../files/ab12" gives
            // "ab12", which is saved as the image path plus "/thab12". A URL with no "/" is used
            // whole.
            String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
            String filePath = PathUtil.getInstance().getImagePath() + "/" + "th" +fileName;
            downLoadFile(remoteUrl, filePath, bodyJson.getString("secret"));
            // The body points at the local path the download writes to, and "length" must be
            // readable as an int.
            VoiceMessageBody voiceMessageBody = new VoiceMessageBody(new File(filePath), bodyJson.getInt("length"));
            voiceMessageBody.setFileName(bodyJson.getString("filename"));
            voiceMessageBody.setRemoteUrl(bodyJson.getString("url"));
            voiceMessageBody.setSecret(bodyJson.getString("secret"));
            voiceMessageBody.downloaded = true;
            messageBody = voiceMessageBody;
        } else if (type == EMMessage.Type.LOCATION) {
            LocationMessageBody locationMessageBody = new LocationMessageBody(bodyJson.getString("addr"), bodyJson.getDouble("lat"),
                    bodyJson.getDouble("lng"));
            messageBody = locationMessageBody;
        }
        return messageBody;
    }

    /**
     * chat表中插入消息
     *
     * @param messageId
     * @param time
     * @param msgDir
     * @param participant
     * @param msgBody
     * @param groupId
     */
    private long insertMessage(String messageId, long time, int msgDir, String participant, String msgBody, String groupId) {
        // Adds one row with msgtype fixed at 1 and the ack, delivery, status and listened flags
        // set to 0. Under CONFLICT_ROLLBACK a constraint conflict throws. That exception, like any
        // other failure including a reflection error while opening the database, is caught and
        // reported as 0; otherwise the new row id is returned.
        long result = 0;
        try {
            if(database == null)
                database = getDataBaseInstance();
            ContentValues values = new ContentValues();
            values.put("msgid", messageId);
            values.put("msgtime", time);
            values.put("msgdir", msgDir);
            values.put("participant", participant);
            values.put("msgbody", msgBody);
            values.put("groupname", groupId);
            values.put("msgtype", 1);
            values.put("isacked", 0);
            values.put("isdelivered", 0);
            values.put("status", 0);
            values.put("islistened", 0);
            result = database.insertWithOnConflict("chat", "", values, SQLiteDatabase.CONFLICT_ROLLBACK);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * 获取指定msgid的聊天记录
     * @param msgId
     * @return
     */
    private EMMessage getMessageByMsgId(String msgId) {
        // Null unless a chat row has this msg_id and EaseCommonUtils.getMessage converts it.
        EMMessage emMessage = null;
        // Only reflection failures are caught here; an SQLite error reaches onResponse's catch and
        // skips that entry.
        try {
            if(database == null)
                database = getDataBaseInstance();
            Cursor cursor = database.rawQuery("select * from chat where " + "msgid = ?", new String[]{msgId});
            try {
                if (cursor.moveToFirst()) {
                    emMessage = EaseCommonUtils.getMessage(cursor);
                }
            } finally {
                // Closing in finally releases the cursor even when getMessage throws.
                cursor.close();
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return emMessage;
    }

    /**
     * Loads the helper class by name and invokes its static getInstance(Context, String) with the
     * application context and EMChatManager's current user. It returns that helper's writable
     * database. Reflection failures are thrown to the caller, and a result that is not an
     * SQLiteOpenHelper raises ClassCastException.
     */
    private SQLiteDatabase getDataBaseInstance() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        // 通过反射获取环信SDK内部的数据库帮助类
        Class sqliteOpenHelper = Class.forName("com.easemob.chat.core.i$a");
        Method method = sqliteOpenHelper.getDeclaredMethod("getInstance", Context.class, String.class);
        SQLiteOpenHelper sqLiteOpenHelperObject = (SQLiteOpenHelper) method.invoke(null, TravelboxApplication.getAppContext(), EMChatManager.getInstance().getCurrentUser());
        return sqLiteOpenHelperObject.getWritableDatabase();
    }


    private void downLoadFile(String remoteFilePath, String localFilePath, String secret) {
        Map<String, String> maps = new HashMap<>();
        // The share-secret header is sent only when the body carried a non-empty secret;
        // TextUtils.isEmpty also covers null.
        if(! TextUtils.isEmpty(secret))
            maps.put("share-secret", secret);

        // The callback only logs, so a failed download is not reported back to the job or the
        // message.
        EMCallBack callBack = new EMCallBack() {
            String TAG = "HistoryMessageFileDownLoad";

            @Override
            public void onSuccess() {
                AbLogUtil.e(TAG, "offline file download success");

            }

            @Override
            public void onError(int code, String message) {
                AbLogUtil.e(TAG, "offline file transfer error:" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
                AbLogUtil.d(TAG, "Progress: " + progress);
            }
        };

        EMChatManager.getInstance().downloadFile(remoteFilePath, localFilePath, maps, callBack);
    }
}
