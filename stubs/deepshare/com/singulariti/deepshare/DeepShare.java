// Stand-in for the DeepShare SDK (not served): a deep-link service with no server of its own. The
// in-app data of a link is the link that opened the activity handed to init (its intent's data):
// init answers {"url": link, "htmlurl": link} to the listener on the main thread, once per opening.
package com.singulariti.deepshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.singulariti.deepshare.listeners.DSInappDataListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class DeepShare {

    /** The openings already answered, so a screen started again doesn't answer its link twice. */
    private static final Map<Intent, Boolean> sAnswered = Collections.synchronizedMap(new WeakHashMap<Intent, Boolean>());

    public static void init(Activity activity, String appId, final DSInappDataListener listener) {
        Intent opening = activity.getIntent();
        final Uri link = opening == null ? null : opening.getData();
        if (link == null || listener == null || sAnswered.put(opening, Boolean.TRUE) != null) {
            return;
        }
        final JSONObject data = new JSONObject();
        try {
            data.put("url", link.toString());
            data.put("htmlurl", link.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInappDataReturned(data);
            }
        });
    }

    public static void onStop() {
    }
}
