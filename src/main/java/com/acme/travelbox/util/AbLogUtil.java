package com.acme.travelbox.util;

import android.content.Context;
import android.util.Log;

import com.acme.travelbox.constants.Config;

/**
 * Log wrapper: the tag is a string, or the simple name of a class or context. Debug and info lines
 * are written only in debug builds; errors always.
 */
public class AbLogUtil {

    public static void d(String tag, String message) {
        if (Config._DEBUG_MODE) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(Class<?> clazz, String message) {
        d(clazz.getSimpleName(), message);
    }

    public static void d(Context context, String message) {
        d(context.getClass().getSimpleName(), message);
    }

    public static void i(String tag, String message) {
        if (Config._DEBUG_MODE) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void i(Class<?> clazz, String message) {
        i(clazz.getSimpleName(), message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Class<?> clazz, String message) {
        e(clazz.getSimpleName(), message);
    }

    public static void e(Context context, String message) {
        e(context.getClass().getSimpleName(), message);
    }
}
