package com.acme.travelbox.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the detail screens (club, expert, user home, activity) under a collapsing app bar. It
 * pages like a plain ViewPager; the tab strip turns it.
 */
public class DeactivatableViewPager extends ViewPager {

    public DeactivatableViewPager(Context context) {
        super(context);
    }

    public DeactivatableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
