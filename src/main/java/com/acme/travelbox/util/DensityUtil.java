package com.acme.travelbox.util;

import android.content.Context;

/**
 * dp to pixel conversion by the display density, rounded.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
