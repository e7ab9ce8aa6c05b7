package com.acme.travelbox.controller.theme.viewHolder;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;

/**
 * Holder whose row spans every column of the two-column staggered grid. Used as it is for the
 * ready-made list headers, which bind nothing.
 */
public class FullSpanViewHolder extends BaseViewHolder {

    public FullSpanViewHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams params;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            params = (StaggeredGridLayoutManager.LayoutParams) lp;
        } else if (lp != null) {
            params = new StaggeredGridLayoutManager.LayoutParams(lp);
        } else {
            params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setFullSpan(true);
        itemView.setLayoutParams(params);
    }

    @Override
    protected void onUpdate(Object extra) {

    }
}
