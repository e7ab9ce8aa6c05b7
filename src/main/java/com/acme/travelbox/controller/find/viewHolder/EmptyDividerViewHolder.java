package com.acme.travelbox.controller.find.viewHolder;

import android.graphics.Color;
import android.view.ViewGroup;

import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

/**
 * Full-width blank gap (10dp, no color) in the find lists. Binds nothing.
 */
public class EmptyDividerViewHolder extends FullSpanViewHolder {

    public EmptyDividerViewHolder(ViewGroup parent) {
        super(DividerViewHolder.createBand(parent, Color.TRANSPARENT));
    }
}
