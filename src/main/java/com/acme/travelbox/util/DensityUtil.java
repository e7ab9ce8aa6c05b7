package com.acme.travelbox.util;

import android.content.Context;

/**
 * dp to pixel conversion by the display density, rounded: the same as ViewUtil.dip2px.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return ViewUtil.dip2px(context, dpValue);
    }
}
