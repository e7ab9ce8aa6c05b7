/*
 * Draws a replaceable inner drawable, or nothing while it is null, after setting target density
 * from metrics.
 */
package com.acme.travelbox.widget;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class UrlDrawable extends BitmapDrawable{
    public Drawable drawable;
    public DisplayMetrics metrics;
    @Override
    public void draw(Canvas canvas) {
        setTargetDensity(metrics);
        if(drawable != null){
            drawable.draw(canvas);
        }
    }
}
