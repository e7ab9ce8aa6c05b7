/*
 * Extends the header/footer wrapper so that, in a grid, each header and footer row spans the full
 * width while ordinary items take one column.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 这个Adapter在{@link HeaderAdapter}基础上适配了GridView的多列布局
 */
public class GridHeaderAdapter extends HeaderAdapter {

    private RecyclerView mRecyclerView;

    private GridLayoutManager mGridLayoutManager;

    /**
     * The RecyclerView must already have a GridLayoutManager: a missing one throws
     * IllegalStateException, and any other kind throws IllegalArgumentException. mSpanSizeLookup
     * is a field initializer, so it is set before this body runs and can be installed here.
     */
    public GridHeaderAdapter(RecyclerView recyclerView, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
        this.mRecyclerView = recyclerView;
        ensureLayoutManager();
        mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
    }

    private void ensureLayoutManager() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new IllegalStateException("you must set the GridLayoutManager instance for RecyclerView , before use GridHeaderAdapter");
        }
        if (layoutManager instanceof GridLayoutManager) {
            mGridLayoutManager = (GridLayoutManager)layoutManager;
        } else {
            throw new IllegalArgumentException("The GridHeaderAdapter only effective with GridLayoutManager");
        }
    }

    /**
     * span count of GridLayoutManager
     *
     * @return span count
     */
    private int getSpanCount() {
        return mGridLayoutManager.getSpanCount();
    }

    /**
     * measure span size of header or footer
     *
     * @param position position of header or footer
     * @param spanCount span count of GridLayout
     * @return span size
     */
    public int measureSpanSize(int position, int spanCount) {
        // With a span count of 3, a header or footer gets span 3 and fills its row, while every
        // other position gets span 1.
        int size;
        if (isHeader(position) || isFooter(position)) {
            size = spanCount;
        } else {
            size = 1;
        }
        return size;
    }


    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Reads the span count on each call, so a later change to the manager's span count is
            // picked up.
            return measureSpanSize(position, getSpanCount());
        }
    };

}
