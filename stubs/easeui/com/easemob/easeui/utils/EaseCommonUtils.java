// Stand-in for EaseUI's common helper (EaseUI 2.x source module, not served): message digests,
// messages read back from a row of the chat table, and the sender / group details a message
// carries in its attributes saved through the app's providers.
package com.easemob.easeui.utils;

import android.content.Context;
import android.database.Cursor;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.util.PathUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

public class EaseCommonUtils {

    /** The text shown for a message in lists and notifications. */
    public static String getMessageDigest(EMMessage message, Context context) {
        // The context argument is never read and the labels are fixed Chinese strings, whereas
        // EaseUI looks its labels up in its string resources through the context.
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]" + ((LocationMessageBody) message.getBody()).getAddress();
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /**
     * A message from a row of the chat table (msgid, msgtime, msgdir 0 sent / 1 received,
     * groupname, msgbody: JSON with from, to, bodies and ext); null when the body is not JSON.
     */
    public static EMMessage getMessage(Cursor cursor) {
        try {
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("msgbody")));
            JSONObject body = json.getJSONArray("bodies").getJSONObject(0);
            String type = body.getString("type");
            EMMessage message;
            if ("img".equals(type)) {
                message = create(cursor, EMMessage.Type.IMAGE);
                ImageMessageBody image = new ImageMessageBody();
                image.setRemoteUrl(body.optString("url"));
                image.setThumbnailUrl(body.optString("url"));
                image.setSecret(body.optString("secret"));
                image.setFileName(body.optString("filename"));
                message.addBody(image);
            } else if ("audio".equals(type)) {
                message = create(cursor, EMMessage.Type.VOICE);
                VoiceMessageBody voice = new VoiceMessageBody(
                        new File(PathUtil.getInstance().getImagePath(), "th" + body.optString("filename")), body.optInt("length"));
                voice.setRemoteUrl(body.optString("url"));
                message.addBody(voice);
            } else if ("loc".equals(type)) {
                message = create(cursor, EMMessage.Type.LOCATION);
                message.addBody(new LocationMessageBody(body.optString("addr"), body.optDouble("lat"), body.optDouble("lng")));
            } else if ("cmd".equals(type)) {
                message = create(cursor, EMMessage.Type.CMD);
                message.addBody(new CmdMessageBody(body.optString("action")));
            } else {
                message = create(cursor, EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(body.optString("msg")));
            }
            message.setFrom(json.optString("from"));
            message.setTo(json.optString("to"));
            JSONObject ext = json.optJSONObject("ext");
            for (Iterator<String> keys = ext == null ? null : ext.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                Object value = ext.get(key);
                if (value instanceof Integer) {
                    message.setAttribute(key, (Integer) value);
                } else {
                    message.setAttribute(key, String.valueOf(value));
                }
            }
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    private static EMMessage create(Cursor cursor, EMMessage.Type type) {
        EMMessage message = cursor.getInt(cursor.getColumnIndex("msgdir")) == 0
                ? EMMessage.createSendMessage(type) : EMMessage.createReceiveMessage(type);
        message.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
        message.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgtime")));
        if (cursor.getString(cursor.getColumnIndex("groupname")) != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        return message;
    }

    /**
     * Saves what a received message tells about its sender (attributes toUserWithMyNick,
     * toUserWithMyAvatar) or, for a group message, about the group (toGroupName, toGroupAvatar,
     * toGroupSourceId, toGroupSourceType, toOwnerId) when the group is not known yet.
     */
    public static void saveMessageReceiverData(EMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            EaseUI.EaseUserProfileProvider users = EaseUI.getInstance().getUserProfileProvider();
            if (users == null || message.direct != EMMessage.Direct.RECEIVE) {
                return;
            }
            ChatUser user = users.getUser(message.getFrom());
            boolean known = user != null;
            if (!known) {
                user = new ChatUser();
                user.setUserId(message.getFrom());
            }
            user.setNickName(message.getStringAttribute("toUserWithMyNick", user.getNickName()));
            user.setAvtarUrl(message.getStringAttribute("toUserWithMyAvatar", user.getAvtarUrl()));
            if (known) {
                users.updateUser(user);
            } else {
                users.insertUser(user);
            }
        } else {
            EaseUI.EaseChatGroupProvider groups = EaseUI.getInstance().getChatGroupProvider();
            if (groups == null || groups.getChatGroupInfoByGroupId(message.getTo()) != null) {
                return;
            }
            ChatGroupNickName group = new ChatGroupNickName();
            group.setGroupId(message.getTo());
            group.setGroupNickName(message.getStringAttribute("toGroupName", message.getTo()));
            group.setGroupAvtar(message.getStringAttribute("toGroupAvatar", null));
            group.setGroupSourceId(message.getStringAttribute("toGroupSourceId", null));
            group.setGroupType(message.getIntAttribute("toGroupSourceType", 0));
            group.setUserId(message.getStringAttribute("toOwnerId", null));
            group.setCurUserId(EMChatManager.getInstance().getCurrentUser());
            groups.insertChatGroupInfo(group);
        }
    }
}
