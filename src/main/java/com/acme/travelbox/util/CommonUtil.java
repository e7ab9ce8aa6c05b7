/*
 * Formats prices as strings and builds resource URIs for drawables.
 */
package com.acme.travelbox.util;

import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.acme.travelbox.TravelboxApplication;

import java.text.DecimalFormat;

public class CommonUtil {

    /**
     * The "0.00" pattern always gives two decimals and a leading digit, e.g. 3.5 becomes "3.50"
     * and 0.5 becomes "0.50".
     */
    private static final DecimalFormat mPriceFormatter = new DecimalFormat("0.00");

    public static String formatPrice(float price){
        return mPriceFormatter.format(price);
    }

    public static String formatPrice(double price) {
        return mPriceFormatter.format(price);
    }

    public static Uri getDrawableUri(@DrawableRes int drawableResId) {
        return Uri.parse("res://" + TravelboxApplication.getAppContext().getPackageName() + "/" + drawableResId);
    }
}
