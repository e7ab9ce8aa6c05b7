/*
 * Builds its own 36dp, centered grey text view instead of inflating a layout, and keeps the open
 * state in the holder. Each click flips mOpen, swaps the caption and passes the new state to the
 * listener. The holder starts closed.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

/**
 * Full-width "more" row under the first eight interests. Each tap flips it between open and closed
 * and tells the listener, which inserts or removes the hidden interests.
 */
public class DrawerViewHolder extends FullSpanViewHolder implements View.OnClickListener {

    public interface OnDrawerClickListener {
        void onDrawerClicked(boolean isOpen);
    }

    private OnDrawerClickListener mListener;
    /**
     * False at first; the first click reports true, the second false, and so on.
     */
    private boolean mOpen;
    private TextView mTextView;

    public DrawerViewHolder(ViewGroup parent, OnDrawerClickListener listener) {
        super(createView(parent));
        mListener = listener;
        mTextView = (TextView) itemView;
        mTextView.setText("展开更多");
        itemView.setOnClickListener(this);
    }

    private static View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, parent.getResources().getDisplayMetrics());
        textView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }

    @Override
    public void onClick(View v) {
        mOpen = !mOpen;
        mTextView.setText(mOpen ? "收起" : "展开更多");
        // The caption changes before the listener runs, so it already matches the state the
        // listener receives.
        mListener.onDrawerClicked(mOpen);
    }
}
