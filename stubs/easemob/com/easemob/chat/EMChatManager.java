// Stand-in for the Easemob chat SDK 2.x (not served): an in-process chat service with no server.
// It keeps the logged-in user and, per user, the conversations. sendMessage stores the sender's
// copy and hands each receiver (the user, or every other member of the group) a received copy;
// for the logged-in receiver the registered EMEventListeners are told at once (command messages
// go to the EMCmdManager processors, the cmd broadcast and EventNewCMDMessage and are not
// stored); a user logged out gets the messages as EventOfflineMessage at the next login.
// A message whose sender is not the logged-in user arrives from that user: that is how other
// users' messages enter this service. Each stored message is also a row of its owner's chat table
// (com.easemob.chat.core.i), the SDK database that the app reads by reflection.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.core.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    static final int ERROR_INVALID_USER = -1005;
    static final int ERROR_NOT_LOGGED_IN = -1011;
    static final int ERROR_GROUP_NOT_EXIST = -1040;
    static final int ERROR_FILE_DOWNLOAD = -1998;

    private static final EMChatManager sInstance = new EMChatManager();

    private volatile String mCurrentUser;
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();
    private final Map<String, List<EMMessage>> mOffline = new HashMap<>();
    private final List<Object[]> mListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            return;
        }
        setCurrentUser(userName);
        EMChat.getInstance().saveUser(userName);
        callback.onSuccess();
        List<EMMessage> offline;
        synchronized (this) {
            offline = mOffline.remove(userName);
        }
        if (offline != null) {
            notifyListeners(EMNotifierEvent.Event.EventOfflineMessage, offline);
        }
    }

    void setCurrentUser(String userName) {
        mCurrentUser = userName;
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        mCurrentUser = null;
        EMChat.getInstance().saveUser(null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    /** Listens to every event. */
    public void registerEventListener(EMEventListener listener) {
        registerEventListener(listener, null);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        unregisterEventListener(listener);
        mListeners.add(new Object[]{listener, events == null ? null : Arrays.asList(events)});
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (Object[] entry : mListeners) {
            if (entry[0] == listener) {
                mListeners.remove(entry);
            }
        }
    }

    private void notifyListeners(EMNotifierEvent.Event event, Object data) {
        for (Object[] entry : mListeners) {
            if (entry[1] == null || ((List<?>) entry[1]).contains(event)) {
                ((EMEventListener) entry[0]).onEvent(new EMNotifierEvent(event, data));
            }
        }
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.newcmdmsg";
    }

    /** The logged-in user's conversation with a user or group, made empty when new. */
    public synchronized EMConversation getConversation(String userName, boolean isGroup) {
        return conversations(mCurrentUser, userName, isGroup);
    }

    /** The logged-in user's conversations by user or group id, in the order they began. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = mConversations.get(mCurrentUser);
        return all == null ? Collections.<String, EMConversation>emptyMap() : new LinkedHashMap<>(all);
    }

    private EMConversation conversations(String owner, String userName, boolean isGroup) {
        Map<String, EMConversation> all = mConversations.get(owner);
        if (all == null) {
            all = new LinkedHashMap<>();
            mConversations.put(owner, all);
        }
        EMConversation conversation = all.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, isGroup);
            all.put(userName, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
        Map<String, EMConversation> all = mConversations.get(mCurrentUser);
        EMConversation conversation = all == null ? null : all.remove(userName);
        if (conversation != null && deleteMessages) {
            conversation.removeAll();
            forget(mCurrentUser, userName);
        }
        return conversation != null;
    }

    /** Deletes the messages of a conversation; the conversation stays. */
    public synchronized boolean clearConversation(String userName) {
        Map<String, EMConversation> all = mConversations.get(mCurrentUser);
        EMConversation conversation = all == null ? null : all.get(userName);
        if (conversation != null) {
            conversation.removeAll();
            forget(mCurrentUser, userName);
        }
        return conversation != null;
    }

    /** Stores a message (history) in its conversation of the logged-in user, as read. */
    public synchronized void importMessage(EMMessage message, boolean addToConversation) {
        message.setUnread(false);
        keep(mCurrentUser, message.conversationId(), message.getChatType() != EMMessage.ChatType.Chat, message,
                addToConversation);
    }

    /**
     * Stores a message in an owner's conversation and as a row of the owner's chat table (see
     * com.easemob.chat.core.i): participant is the other user, or in a group the sender (the group
     * itself for the owner's own messages), as the SDK keeps them.
     */
    private void keep(String owner, String with, boolean group, EMMessage message, boolean load) {
        conversations(owner, with, group).addMessage(message, load);
        Context context = EMChat.getInstance().getAppContext();
        if (context != null && owner != null) {
            boolean own = owner.equals(message.getFrom());
            i.a.getInstance(context, owner).saveMessage(message.getMsgId(), message.getMsgTime(), own ? 0 : 1,
                    group && !own ? message.getFrom() : with, message.toJson(), group ? with : null);
        }
    }

    private void forget(String owner, String userName) {
        Context context = EMChat.getInstance().getAppContext();
        if (context != null && owner != null) {
            i.a.getInstance(context, owner).deleteConversation(userName);
        }
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        String from = message.getFrom() != null ? message.getFrom() : mCurrentUser;
        if (from == null) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.setFrom(from);
        message.direct = EMMessage.Direct.SEND;
        message.setUnread(false);
        message.status = EMMessage.Status.SUCCESS;
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        List<String> receivers = new ArrayList<>();
        EMGroup toGroup = null;
        if (group) {
            toGroup = EMGroupManager.getInstance().enter(message.getTo(), from);
            receivers.addAll(toGroup.getMembers());
            receivers.remove(from);
        } else {
            receivers.add(message.getTo());
        }
        EMMessage received = null;
        synchronized (this) {
            if (!cmd) {
                keep(from, message.getTo(), group, message, true);
            }
            for (String receiver : receivers) {
                boolean current = receiver.equals(mCurrentUser);
                if (current && toGroup != null && toGroup.isMsgBlocked()) {
                    continue;
                }
                EMMessage copy = message.copy(EMMessage.Direct.RECEIVE);
                copy.setUnread(true);
                if (!cmd) {
                    keep(receiver, group ? message.getTo() : from, group, copy, true);
                }
                if (current) {
                    received = copy;
                } else {
                    List<EMMessage> offline = mOffline.get(receiver);
                    if (offline == null) {
                        offline = new ArrayList<>();
                        mOffline.put(receiver, offline);
                    }
                    offline.add(copy);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (from.equals(mCurrentUser)) {
            notifyListeners(EMNotifierEvent.Event.EventConversationListChanged, message);
        }
        if (received != null && cmd) {
            if (!EMCmdManager.getInstance().process(received) && EMChat.getInstance().getAppContext() != null) {
                EMChat.getInstance().getAppContext().sendBroadcast(
                        new Intent(getCmdMessageBroadcastAction()).putExtra("message", received));
            }
            notifyListeners(EMNotifierEvent.Event.EventNewCMDMessage, received);
        } else if (received != null) {
            notifyListeners(EMNotifierEvent.Event.EventNewMessage, received);
        }
    }

    /** Fetches a file over HTTP on a worker thread. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
            final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    File file = new File(localPath);
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(ERROR_FILE_DOWNLOAD, e.toString());
                }
            }
        }.start();
    }
}
