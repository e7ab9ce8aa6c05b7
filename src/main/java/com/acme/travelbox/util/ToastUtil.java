package com.acme.travelbox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.acme.travelbox.TravelboxApplication;

/**
 * One shared short toast on the application context, so a new text replaces the one showing.
 * Callable from any thread: the toast is shown on the main thread. Empty texts are not shown.
 */
public class ToastUtil {

    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        show(text, 0);
    }

    public static void showToast(Context context, int resId) {
        show(context.getString(resId), 0);
    }

    public static void showToast(Context context, int resId, int gravity) {
        show(context.getString(resId), gravity);
    }

    public static void cancelToast() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
            }
        });
    }

    /**
     * A gravity of 0 keeps the toast's default position.
     */
    private static void show(final String text, final int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(TravelboxApplication.getAppContext(), text, Toast.LENGTH_SHORT);
                if (gravity != 0) {
                    mToast.setGravity(gravity, 0, 0);
                }
                mToast.show();
            }
        });
    }
}
