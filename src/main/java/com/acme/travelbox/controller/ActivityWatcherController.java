/*
 * Keeps one app-wide instance that records live activities in creation order through Application
 * lifecycle callbacks. The DeepShare listener and the token-invalid handler both use the last
 * element of that list as the current activity, so deep links and login prompts open there.
 * DeepShare is started again whenever the app comes back to the foreground. setUp must be called
 * with the Application first: it creates the instance, registers it on EventBus, and installs the
 * callbacks. The activity list and the background flag are shared between the callbacks, the
 * DeepShare listener and the EventBus handler.
 */
package com.acme.travelbox.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.SplashActivity;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.event.TokenInvalidEvent;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.LeakAnalyzeUtil;
import com.acme.travelbox.util.UriAnalysisUtil;
import com.acme.travelbox.util.UserInfo;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(14)
public class ActivityWatcherController {
    /**
     * Activities in creation order, each removed when it is destroyed; the last element is treated
     * as the one on top. Every lifecycle setup replaces this with a new empty list.
     */
    private List<Activity> mActivities;
    /**
     * Every stop sets this flag and every create clears it; a start while it is set counts as a
     * return from the background.
     */
    private transient boolean isBackGround;
    private Application context;
    private static ActivityWatcherController instance;

    private ActivityWatcherController(Application context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Later calls keep the first Application and the first instance, but they run lifecycle setup
     * again, which resets the activity list.
     */
    public static void setUp(Application context) {
        if (instance == null)
            instance = new ActivityWatcherController(context);
        instance.watchActivityLifeClycle();
    }

    public static List<Activity> getRunningActivitys() {
        // Returns null before setUp; afterwards it returns the tracked list field itself.
        return instance != null ? instance.mActivities : null;
    }

    private DSInappDataListener mDSInappDataListener = new DSInappDataListener() {
        @Override
        public void onInappDataReturned(final JSONObject data) {
            try {
                // Payloads without a url key are ignored.
                if (data == null || !data.has("url"))
                    return;
                AbLogUtil.d("deepShare", data.toString());
                Activity activity = null;
                // The most recently created activity that is still alive becomes the target.
                if (mActivities != null && !mActivities.isEmpty())
                    activity = mActivities.get(mActivities.size() - 1);
                if (activity != null) {
                    // Only when the payload also has htmlurl is the url value decoded and resolved
                    // into an intent.
                    if (data.has("htmlurl")) {
                        String cmd = data.getString("url");
                        Intent intent = UriAnalysisUtil.analyze(activity, Uri.decode(cmd));
                        // analyze answers null for a link it doesn't know: nothing opens
                        if (intent != null)
                            activity.startActivity(intent);
                    }
                    else if (data.has("htmlurl")) {
                        try {
                            Theme theme = new Theme();
                            theme.setTemplateNo((String) data.get("type"));
                            theme.setId((String) data.get("id"));
                            theme.setLinkurl(Uri.decode((String) data.get("htmlurl")));
                            Intent intent = new Intent(activity, ThemeDetailWebActivity.class);
                            intent.putExtra("theme", theme);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error from getString is logged and the payload is dropped.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String message) {
        }
    };

    public void watchActivityLifeClycle() {
        // Lifecycle callbacks exist only from API 14 on, matching the TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mActivities = new ArrayList<>();
            // Unregistering first stops a repeated setUp from registering the same callbacks
            // twice.
            stopWatchingActivities();
            WatchingActivities();
            LeakAnalyzeUtil.installLeakAnalysis(context);
        }
    }

    public void stopWatchingActivities() {
        context.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void WatchingActivities() {
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            // Example: open A (flag false), then leave A; that stop skips DeepShare.onStop and
            // sets the flag. Return, and the start calls init; leave again, and this stop calls
            // onStop. SplashActivity never triggers either call.
            if (isBackGround && !(activity instanceof SplashActivity))
                DeepShare.onStop();
            isBackGround = true;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // No init happens if there has been no stop since the last activity creation, and none
            // happens for SplashActivity.
            if (isBackGround && !(activity instanceof SplashActivity))
                DeepShare.init(activity, "YOUR_DEEPSHARE_APP_ID", mDSInappDataListener);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The destroyed activity goes to leak analysis before it is dropped from the stack.
            LeakAnalyzeUtil.watch(activity);
            mActivities.remove(activity);
       }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
            // Creating any activity marks the app as being in the foreground.
            isBackGround = false;
       }
    };

    /**
     * Holds the token-invalid prompt while it is shown and is reset to null on dismissal, so that
     * prompts do not stack.
     */
    private Dialog mDialog;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTokenInvalidEvent(TokenInvalidEvent event) {
        // A new prompt is built only when none is showing in an active window.
        if (mDialog == null || !mDialog.isShowing() || !mDialog.getWindow().isActive()) {
            if (mActivities != null && mActivities.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivities.get(mActivities.size() - 1));
                // With no stored token the user_no_login message is shown; otherwise token_invalid
                // is shown.
                if (TextUtils.isEmpty(UserInfo.getToken()))
                    builder.setMessage(R.string.user_no_login);
                else
                    builder.setMessage(R.string.token_invalid);
                builder.setPositiveButton(android.R.string.ok, null);
                // The dialog cannot be cancelled, so it is dismissed only through OK. Dismissal
                // opens login from whichever activity is on top at that moment, with request code
                // 9632 for that activity's onActivityResult.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialog = null;
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        mActivities.get(mActivities.size() - 1).startActivityForResult(intent, 9632);
                    }
                });
                builder.setCancelable(false);
                mDialog = builder.show();
            }
            else {
                // When no activity is tracked, login starts from the Application context, which
                // needs FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
