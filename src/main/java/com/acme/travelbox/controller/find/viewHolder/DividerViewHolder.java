package com.acme.travelbox.controller.find.viewHolder;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

/**
 * Full-width grey band (10dp) between two sections of the find lists. Binds nothing.
 */
public class DividerViewHolder extends FullSpanViewHolder {

    public DividerViewHolder(ViewGroup parent) {
        super(createBand(parent, Color.parseColor("#f2f2f2")));
    }

    /**
     * A plain view of 10dp height in the given color, laid out for the staggered grid.
     */
    static View createBand(ViewGroup parent, int color) {
        View view = new View(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(color);
        return view;
    }
}
