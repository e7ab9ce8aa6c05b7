/*
 * Wraps the chat SDK's login callback so that callers hear the result on the main thread through
 * LoginResultListener. On success it records the user as the chat helper's current user and turns
 * on auto login before notifying. On error it only reports failure, and the code and text are
 * dropped.
 */
package com.acme.travelbox.chat.util;

import android.os.Handler;
import android.os.Looper;

import com.acme.travelbox.chat.ChatHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * Logs the app user in to chat (user id and the stored password digest) when the chat session was
 * lost. The listener is called on the main thread.
 */
public class ChatLoginManager {

    public interface LoginResultListener {
        void onSuccess();

        void onFail();
    }

    public static void login(final String userId, String password, final LoginResultListener listener) {
        // The SDK calls back on its own thread; posting through a main-looper handler lets
        // listeners touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        EMChatManager.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // These run before the listener is posted, so by the time onSuccess runs, the
                // current user and auto login are already set.
                ChatHelper.getInstance().setCurrentUserName(userId);
                EMChat.getInstance().setAutoLogin(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            // Progress reports are ignored; only the final outcome reaches the listener.
            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
