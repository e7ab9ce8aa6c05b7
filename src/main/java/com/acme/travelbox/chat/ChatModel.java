package com.acme.travelbox.chat;

import android.content.Context;

import com.acme.travelbox.chat.util.PreferenceManager;

/**
 * Chat state kept across starts: the logged-in chat user and whether the groups were synced with
 * the server. Stored through PreferenceManager, which ChatHelper.init sets up.
 */
public class ChatModel {

    private Context mContext;

    public ChatModel(Context ctx) {
        mContext = ctx;
    }

    public void setCurrentUserName(String username) {
        PreferenceManager.getInstance().setCurrentUserName(username);
    }

    public void setGroupsSynced(boolean synced) {
        PreferenceManager.getInstance().setGroupsSynced(synced);
    }

    public boolean isGroupsSynced() {
        return PreferenceManager.getInstance().isGroupsSynced();
    }
}
