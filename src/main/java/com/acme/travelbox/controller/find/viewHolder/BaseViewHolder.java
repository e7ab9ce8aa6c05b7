package com.acme.travelbox.controller.find.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the find and theme lists: update keeps the bound item in mExtra (click handlers read it
 * there) and hands it to onUpdate, which subclasses fill in.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Object mExtra;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Object extra) {
        mExtra = extra;
        onUpdate(extra);
    }

    protected abstract void onUpdate(Object extra);
}
