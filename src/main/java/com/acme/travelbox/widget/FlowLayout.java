package com.acme.travelbox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Line-wrapping layout for label rows (search options, collected activity tags); the same layout as
 * widget.autoflow.FlowLayout, which the tag list builds on.
 */
public class FlowLayout extends com.acme.travelbox.widget.autoflow.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
