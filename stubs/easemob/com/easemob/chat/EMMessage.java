// Stand-in for the Easemob chat SDK 2.x (not served): one chat message of the in-process chat
// service: type, chat type, sender, receiver (user or group id), body, attributes, time, read flag.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public Direct direct;
    public Status status = Status.CREATE;
    private Type mType;
    private ChatType mChatType = ChatType.Chat;
    private String mMsgId = UUID.randomUUID().toString();
    private String mFrom;
    private String mTo;
    private long mMsgTime = System.currentTimeMillis();
    private boolean mUnread;
    private MessageBody mBody;
    private HashMap<String, Object> mAttributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        mType = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.mFrom = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.mTo = EMChatManager.getInstance().getCurrentUser();
        message.mUnread = true;
        return message;
    }

    public Type getType() {
        return mType;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    /** Sets the receiver: a user id, or the group id for a group chat. */
    public void setReceipt(String to) {
        mTo = to;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /** A copy going the given way (the receiver's copy of a sent message). */
    EMMessage copy(Direct direct) {
        EMMessage copy = new EMMessage(mType, direct);
        copy.status = status;
        copy.mChatType = mChatType;
        copy.mMsgId = mMsgId;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.mMsgTime = mMsgTime;
        copy.mBody = mBody;
        copy.mAttributes = new HashMap<>(mAttributes);
        return copy;
    }

    /**
     * The message as the SDK's chat table keeps it: from, to, bodies (one body: txt msg, img url,
     * loc addr/lat/lng, cmd action; other kinds as txt with their digest) and ext (the attributes).
     */
    String toJson() {
        try {
            JSONObject body = new JSONObject();
            if (mBody instanceof TextMessageBody) {
                body.put("type", "txt").put("msg", ((TextMessageBody) mBody).getMessage());
            } else if (mBody instanceof ImageMessageBody) {
                body.put("type", "img").put("url", ((ImageMessageBody) mBody).getThumbnailUrl());
            } else if (mBody instanceof LocationMessageBody) {
                LocationMessageBody location = (LocationMessageBody) mBody;
                body.put("type", "loc").put("addr", location.getAddress()).put("lat", location.getLatitude())
                        .put("lng", location.getLongitude());
            } else if (mBody instanceof CmdMessageBody) {
                body.put("type", "cmd").put("action", ((CmdMessageBody) mBody).action);
            } else {
                body.put("type", "txt").put("msg", "[" + mType + "]");
            }
            return new JSONObject().put("from", mFrom).put("to", mTo).put("bodies", new JSONArray().put(body))
                    .put("ext", new JSONObject(mAttributes)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversation this message belongs to: the group for group chats, else the other user. */
    String conversationId() {
        if (mChatType != ChatType.Chat) {
            return mTo;
        }
        return direct == Direct.SEND ? mTo : mFrom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeString(mChatType.name());
        dest.writeString(mMsgId);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeLong(mMsgTime);
        dest.writeInt(mUnread ? 1 : 0);
        dest.writeSerializable(mBody);
        dest.writeSerializable(mAttributes);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            message.status = Status.valueOf(in.readString());
            message.mChatType = ChatType.valueOf(in.readString());
            message.mMsgId = in.readString();
            message.mFrom = in.readString();
            message.mTo = in.readString();
            message.mMsgTime = in.readLong();
            message.mUnread = in.readInt() == 1;
            message.mBody = (MessageBody) in.readSerializable();
            message.mAttributes = (HashMap<String, Object>) in.readSerializable();
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
