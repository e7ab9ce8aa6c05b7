// Stand-in for the Easemob chat SDK 2.x (not served): the groups of the in-process chat service,
// kept in memory. A group comes into being when a message is sent to it or it is stored with
// createOrUpdateLocalGroup; a user joins with joinGroup or by sending to it, and the app's server
// (the stand-in server, in-process) adds and removes members with addUsersToGroup and
// removeUserFromGroup.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {

    private static final EMGroupManager sInstance = new EMGroupManager();
    private final Map<String, EMGroup> mGroups = new ConcurrentHashMap<>();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : mGroups.get(groupId);
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        mGroups.put(group.getGroupId(), group);
    }

    /** The groups the current user is a member of; there is no server, so they are the kept ones. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        List<EMGroup> result = new ArrayList<>();
        for (EMGroup group : mGroups.values()) {
            if (group.getMembers().contains(user)) {
                result.add(group);
            }
        }
        return result;
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        group(groupId).mMsgBlocked = true;
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        group(groupId).mMsgBlocked = false;
    }

    private EMGroup group(String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException(EMChatManager.ERROR_GROUP_NOT_EXIST, "group not found: " + groupId);
        }
        return group;
    }

    /** The logged-in user joins the group (made when new). */
    public void joinGroup(String groupId) throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        enter(groupId, user);
    }

    /** Adds users to a group (made when new), as the group's owner or the app's server does. */
    public void addUsersToGroup(String groupId, String[] newMembers) {
        for (String userId : newMembers) {
            enter(groupId, userId);
        }
    }

    /** Takes a user out of a group, as the group's owner or the app's server does. */
    public void removeUserFromGroup(String groupId, String userName) {
        EMGroup group = getGroup(groupId);
        if (group != null) {
            group.removeMember(userName);
        }
    }

    /** The group a message goes to, made when new; the sender becomes a member. */
    EMGroup enter(String groupId, String userId) {
        EMGroup group = mGroups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            mGroups.put(groupId, group);
        }
        group.addMember(userId);
        return group;
    }
}
