package com.acme.travelbox.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * DividerLine given the list's orientation instead of the line's: a LinearLayoutManager.VERTICAL
 * list gets the drawable as a horizontal line under each row.
 */
public class RecycleViewDivider extends DividerLine {

    public RecycleViewDivider(Context context, int listOrientation, int drawableId) {
        super(context, listOrientation == LinearLayoutManager.VERTICAL ? HORIZONTAL : VERTICAL, drawableId);
    }
}
