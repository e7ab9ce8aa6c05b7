// Stand-in for the Easemob chat SDK 2.x (not served): debug log, written only in debug mode
// (EMChat.setDebugMode).
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
