package com.acme.travelbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.acme.travelbox.widget.mywidget.MyGridView;

/**
 * Grid shown in full inside a scrolling page (the find page's club grid); the same view as
 * MyGridView.
 */
public class AbScrollGridView extends MyGridView {

    public AbScrollGridView(Context context) {
        super(context);
    }

    public AbScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
