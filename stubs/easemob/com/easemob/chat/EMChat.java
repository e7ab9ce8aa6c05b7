// Stand-in for the Easemob chat SDK 2.x (not served): start-up settings of the in-process chat
// service. With auto-login on, the user logged in last is logged in again by init().
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class EMChat {

    private static final EMChat sInstance = new EMChat();
    private Context mAppContext;
    private boolean mAutoLogin = true;

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mAppContext = context.getApplicationContext();
        PathUtil.getInstance().initDirs(mAppContext);
        String lastUser = prefs().getString("user", null);
        if (mAutoLogin && lastUser != null) {
            EMChatManager.getInstance().setCurrentUser(lastUser);
        }
    }

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    /** Events are handed out as they happen in-process, so there is nothing to wait for. */
    public void setAppInited() {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    Context getAppContext() {
        return mAppContext;
    }

    /** Keeps the logged-in user (null after logout) for the next start. */
    void saveUser(String user) {
        if (mAppContext != null) {
            prefs().edit().putString("user", user).apply();
        }
    }

    private SharedPreferences prefs() {
        return mAppContext.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE);
    }
}
