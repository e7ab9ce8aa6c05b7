// Stand-in for the Easemob chat SDK 2.x (not served): a chat group kept by the in-process service:
// id, name, members and whether its messages are blocked.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String mGroupId;
    private String mGroupName;
    private final List<String> mMembers = new ArrayList<>();
    boolean mMsgBlocked;

    public EMGroup(String groupId) {
        mGroupId = groupId;
        mGroupName = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(mMembers);
    }

    public boolean isMsgBlocked() {
        return mMsgBlocked;
    }

    synchronized void addMember(String userId) {
        if (!mMembers.contains(userId)) {
            mMembers.add(userId);
        }
    }

    synchronized void removeMember(String userId) {
        mMembers.remove(userId);
    }
}
