// Stand-in for EaseUI's chat user (EaseUI 2.x source module, not served): a chat partner's id,
// nickname and avatar, as a greenDAO 2.1 entity (table of com.acme.travelbox.chat.db.ChatUserDao;
// full constructor order: id, userId, nickName, avtarUrl) that travels in intents.
package com.easemob.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatUser implements Parcelable {

    private Long id;
    private String userId;
    private String nickName;
    private String avtarUrl;

    public ChatUser() {
    }

    public ChatUser(Long id) {
        this.id = id;
    }

    public ChatUser(Long id, String userId, String nickName, String avtarUrl) {
        this.id = id;
        this.userId = userId;
        this.nickName = nickName;
        this.avtarUrl = avtarUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvtarUrl() {
        return avtarUrl;
    }

    public void setAvtarUrl(String avtarUrl) {
        this.avtarUrl = avtarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avtarUrl);
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
