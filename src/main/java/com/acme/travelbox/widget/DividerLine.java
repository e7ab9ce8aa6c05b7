package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line drawn between the rows of a RecyclerView. HORIZONTAL (0) draws horizontal lines under the
 * rows of a vertical list, VERTICAL (1) vertical lines after the items of a horizontal list. The
 * line is the given drawable (a light grey line without one); its thickness is the drawable's own
 * size unless setDividerHeight sets it, and setDrawablePadding insets both ends.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;
    private Drawable mDivider;
    private int mDividerHeight;
    private int mPadding;

    public DividerLine(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public DividerLine(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = drawableId != 0 ? ContextCompat.getDrawable(context, drawableId) : new ColorDrawable(Color.parseColor("#eeeeee"));
        int size = orientation == HORIZONTAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        mDividerHeight = size > 0 ? size : 1;
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
    }

    public void setDrawablePadding(int padding) {
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft() + mPadding, top,
                        parent.getWidth() - parent.getPaddingRight() - mPadding, top + mDividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mPadding, left + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom() - mPadding);
            }
            mDivider.draw(c);
        }
    }
}
