// Stand-in for the Easemob chat SDK 2.x (not served): one conversation of the in-process chat
// service. The stored messages play the SDK's database; getAllMessages() is the part loaded into
// memory, which clear() empties and loadMoreGroupMsgFromDB() fills again from the store.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mUserName;
    private final boolean mGroup;
    private final List<EMMessage> mStored = new ArrayList<>();
    private final List<EMMessage> mLoaded = new ArrayList<>();

    EMConversation(String userName, boolean group) {
        mUserName = userName;
        mGroup = group;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isGroup() {
        return mGroup;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return mLoaded;
    }

    public synchronized EMMessage getLastMessage() {
        return mStored.isEmpty() ? null : mStored.get(mStored.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mStored) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mStored) {
            message.setUnread(false);
        }
    }

    /** Empties the loaded messages only; the stored ones stay. */
    public synchronized void clear() {
        mLoaded.clear();
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId (the newest ones when it is null
     * or unknown) in front of the loaded ones, and returns them oldest first.
     */
    public synchronized List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        int end = mStored.size();
        for (int i = 0; i < mStored.size(); i++) {
            if (mStored.get(i).getMsgId().equals(startMsgId)) {
                end = i;
            }
        }
        List<EMMessage> page = new ArrayList<>(mStored.subList(Math.max(0, end - pageSize), end));
        mLoaded.addAll(0, page);
        return page;
    }

    /**
     * Stores a message in time order; loaded too when asked (a new message joins the open list).
     * A message whose id is already stored takes the old one's place, as the store's row does.
     */
    synchronized void addMessage(EMMessage message, boolean load) {
        for (int j = 0; j < mStored.size(); j++) {
            EMMessage old = mStored.get(j);
            if (old.getMsgId().equals(message.getMsgId())) {
                mStored.set(j, message);
                int loaded = mLoaded.indexOf(old);
                if (loaded >= 0) {
                    mLoaded.set(loaded, message);
                }
                return;
            }
        }
        int i = mStored.size();
        while (i > 0 && mStored.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        mStored.add(i, message);
        if (load) {
            mLoaded.add(message);
        }
    }

    synchronized void removeAll() {
        mStored.clear();
        mLoaded.clear();
    }
}
