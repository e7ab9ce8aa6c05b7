/*
 * Hooks LeakCanary into the app by reflection when the debug flag is on. installLeakAnalysis calls
 * LeakCanary.install and keeps the returned watcher and its watch method in static fields, and
 * watch then passes objects to that method. watch only logs an error until installLeakAnalysis has
 * run once successfully.
 */
package com.acme.travelbox.util;

import android.app.Application;

import com.acme.travelbox.constants.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LeakAnalyzeUtil {
    /**
     * Read once at class load; when false both methods do nothing.
     */
    private static final boolean LeakAnalyzeEnable = Config._DEBUG_MODE;
    private static Object refWatcher = null;
    private static Method watchMethod = null;
    public static void installLeakAnalysis(Application context) {
        if (LeakAnalyzeEnable) {
            try {
                Class<?> leakCanaryClz = Class.forName("com.squareup.leakcanary.LeakCanary");
                Method install = leakCanaryClz.getMethod("install", Application.class);
                if (install != null) {
                    // install is static, so the target is null; the returned object is kept as the
                    // receiver for later watch calls.
                    refWatcher = install.invoke(null, context);
                } else {
                    AbLogUtil.e("LeakCanary", "can not find LeakCanary.install method");
                }
                if (refWatcher != null) {
                    Class<?> refWatcherClz = refWatcher.getClass();
                    watchMethod = refWatcherClz.getMethod("watch", Object.class);
                } else {
                    AbLogUtil.e("LeakCanary", "can not find RefWatch.watch method");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void watch(Object object) {
        if (LeakAnalyzeEnable) {
            if (watchMethod == null) {
                AbLogUtil.e("LeakCanary", "watchMethod is null");
            } else {
                try {
                    // Reflection failures here are printed, never passed to the caller.
                    watchMethod.invoke(refWatcher, object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
