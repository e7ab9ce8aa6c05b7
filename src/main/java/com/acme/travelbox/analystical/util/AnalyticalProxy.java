package com.acme.travelbox.analystical.util;

import android.app.Activity;
import android.content.Context;

import com.acme.travelbox.util.AbLogUtil;

import java.util.Hashtable;

/**
 * The one door to usage analytics: page starts and ends, activity resumes and pauses, and named
 * events with optional key/value pairs. No analytics service is linked, so each call is written to
 * the app's log under the tag "Analytics".
 */
public class AnalyticalProxy {

    private static final String TAG = "Analytics";

    public static Hashtable<String, String> createKV() {
        return new Hashtable<>();
    }

    public static void onPageStart(String page) {
        AbLogUtil.d(TAG, "pageStart " + page);
    }

    public static void onPageEnd(String page) {
        AbLogUtil.d(TAG, "pageEnd " + page);
    }

    public static void onResume(Activity activity) {
        AbLogUtil.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        AbLogUtil.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        AbLogUtil.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        AbLogUtil.d(TAG, "event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Hashtable<String, String> kv) {
        AbLogUtil.d(TAG, "event " + eventId + " " + kv);
    }
}
