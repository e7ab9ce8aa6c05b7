// Stand-in for EaseUI's chat group info (EaseUI 2.x source module, not served): a chat group's id,
// name, avatar, the id and type of what it belongs to (1 activity, 2 club, 3 seller, 4 live), its
// owner (userId) and the logged-in user the row is kept for (curUserId). A greenDAO 2.1 entity
// (table of com.acme.travelbox.chat.db.ChatGroupNickNameDao; full constructor order: id, groupId,
// groupNickName, groupAvtar, groupSourceId, groupType, userId, curUserId) that travels in intents.
package com.easemob.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatGroupNickName implements Parcelable {

    private Long id;
    private String groupId;
    private String groupNickName;
    private String groupAvtar;
    private String groupSourceId;
    private int groupType;
    private String userId;
    private String curUserId;

    public ChatGroupNickName() {
    }

    public ChatGroupNickName(Long id) {
        this.id = id;
    }

    public ChatGroupNickName(Long id, String groupId, String groupNickName, String groupAvtar, String groupSourceId,
            int groupType, String userId, String curUserId) {
        this.id = id;
        this.groupId = groupId;
        this.groupNickName = groupNickName;
        this.groupAvtar = groupAvtar;
        this.groupSourceId = groupSourceId;
        this.groupType = groupType;
        this.userId = userId;
        this.curUserId = curUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getGroupAvtar() {
        return groupAvtar;
    }

    public void setGroupAvtar(String groupAvtar) {
        this.groupAvtar = groupAvtar;
    }

    public String getGroupSourceId() {
        return groupSourceId;
    }

    public void setGroupSourceId(String groupSourceId) {
        this.groupSourceId = groupSourceId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(groupId);
        dest.writeString(groupNickName);
        dest.writeString(groupAvtar);
        dest.writeString(groupSourceId);
        dest.writeInt(groupType);
        dest.writeString(userId);
        dest.writeString(curUserId);
    }

    public static final Creator<ChatGroupNickName> CREATOR = new Creator<ChatGroupNickName>() {
        @Override
        public ChatGroupNickName createFromParcel(Parcel in) {
            return new ChatGroupNickName((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public ChatGroupNickName[] newArray(int size) {
            return new ChatGroupNickName[size];
        }
    };
}
