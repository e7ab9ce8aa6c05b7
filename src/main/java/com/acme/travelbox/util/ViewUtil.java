package com.acme.travelbox.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.acme.travelbox.TravelboxApplication;

/**
 * View helpers: dp to pixels and the soft keyboard.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the soft keyboard of the window the token belongs to.
     */
    public static void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) TravelboxApplication.getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean isHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(ev.getX() > left && ev.getX() < left + v.getWidth()
                    && ev.getY() > top && ev.getY() < top + v.getHeight());
        }
        return false;
    }
}
