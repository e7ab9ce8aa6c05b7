// Stand-in for the DeepShare SDK (not served): a deep-link service that never has in-app data,
// so the listener is never called.
package com.singulariti.deepshare;

import android.app.Activity;

import com.singulariti.deepshare.listeners.DSInappDataListener;

public class DeepShare {
    public static void init(Activity activity, String appId, DSInappDataListener listener) {
    }

    public static void onStop() {
    }
}
