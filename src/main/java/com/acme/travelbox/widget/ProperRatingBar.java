/*
 * Draws a fixed row of five star shapes as filled paths, orange for the first mRating stars and
 * grey for the rest. The constructor fixes the star size and gap from screen density. setRating
 * clamps the value and asks for a redraw, onMeasure reports the row's natural size, and onDraw
 * rebuilds one reusable Path for each star.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Read-only row of five stars; the first "rating" of them are filled (club and agent scores).
 */
public class ProperRatingBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * Always 0 to STAR_COUNT after setRating, and 0 until it is called, so every star starts grey.
     */
    private int mRating;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStar = new Path();
    private int mStarSize;
    private int mStarSpace;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // The gap is a quarter of the star: at density 2 a 12dp star is 24px with a 6px gap.
        mStarSpace = mStarSize / 4;
    }

    public void setRating(int rating) {
        // Out-of-range input is clamped, so 7 becomes 5 and -1 becomes 0.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps give 5*24 + 4*6 = 144px at density 2, plus horizontal padding;
        // resolveSize then honours an exact or smaller parent limit.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = mStarSize / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + i * (mStarSize + mStarSpace) + r;
            float cy = getPaddingTop() + r;
            mStar.reset();
            // Ten points, alternating outer and inner radius, starting at the top.
            for (int p = 0; p < 10; p++) {
                // Steps of 36 degrees. p = 0 gives -90 degrees, which is the top point because the
                // screen's y axis points down.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            // Star i is filled when i < mRating, so rating 3 fills indices 0, 1 and 2.
            mPaint.setColor(i < mRating ? Color.parseColor("#ffa940") : Color.parseColor("#dddddd"));
            canvas.drawPath(mStar, mPaint);
        }
    }
}
