/*
 * Holds one SharedPreferences file named "chatInfo" behind a lazily created singleton. init
 * creates it from the given context, and later init calls keep the first instance. getInstance
 * throws IllegalStateException if it is called before any init.
 */
package com.acme.travelbox.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat module's own preferences file: the current chat user and the group sync flag.
 * init must run first (ChatHelper.init does).
 */
public class PreferenceManager {

    public static final String PREFERENCE_NAME = "chatInfo";

    private static final String SHARED_KEY_CURRENT_USERNAME = "SHARED_KEY_CURRENT_USERNAME";
    private static final String SHARED_KEY_GROUPS_SYNCED = "SHARED_KEY_GROUPS_SYNCED";

    private static PreferenceManager mPreferenceManager;
    private final SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Repeated init calls are harmless; the first context wins.
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(context);
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            throw new IllegalStateException("call init first");
        }
        return mPreferenceManager;
    }

    public void setCurrentUserName(String username) {
        // apply writes asynchronously, so the value is visible in this process at once but may
        // reach disk later.
        mSharedPreferences.edit().putString(SHARED_KEY_CURRENT_USERNAME, username).apply();
    }

    public void setGroupsSynced(boolean synced) {
        mSharedPreferences.edit().putBoolean(SHARED_KEY_GROUPS_SYNCED, synced).apply();
    }

    public boolean isGroupsSynced() {
        // Returns false when the flag was never written, for example on a fresh install.
        return mSharedPreferences.getBoolean(SHARED_KEY_GROUPS_SYNCED, false);
    }
}
