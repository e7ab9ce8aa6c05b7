/*
 * Holds two floats in 0..10000, with mMin never above mMax. It maps them to x positions on a track
 * inset by the thumb radius at each end, so both circles fit. A touch down picks one thumb; moves
 * and the lift drag it through moveThumb, which clamps against the other thumb, redraws and
 * reports. setValue clamps the same way but reports nothing.
 */
package com.acme.travelbox.widget.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs choosing a range of 0 to 10000 (the rental price filter). Dragging a thumb
 * reports the range while moving (isUp false) and once more when the finger lifts (isUp true);
 * setValue only moves the thumbs.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isUp);
    }

    private static final float MAX_VALUE = 10000f;

    private float mMin;
    private float mMax = MAX_VALUE;
    private int mDragging; // 0 none, 1 min thumb, 2 max thumb
    private OnRangeChangedListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10 dp. It also sets the track inset at each end and the line width, which is
     * a third of it.
     */
    private float mRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setValue(int min, int max) {
        mMin = Math.max(0, Math.min(min, MAX_VALUE));
        // max is clamped to at least the new min, so setValue(8000, 3000) gives 8000 to 8000.
        // Inputs above 10000 become 10000.
        mMax = Math.max(mMin, Math.min(max, MAX_VALUE));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float toX(float value) {
        // Example: width 1000 px, no padding and a 30 px radius give a 940 px track, so 5000 maps
        // to 30 + 470 = 500 px. toValue is the inverse, clamped so a finger beyond either end
        // yields 0 or 10000.
        return getPaddingLeft() + mRadius + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mRadius) * value / MAX_VALUE;
    }

    private float toValue(float x) {
        float track = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mRadius;
        float value = (x - getPaddingLeft() - mRadius) / track * MAX_VALUE;
        return Math.max(0, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(toX(0), cy, toX(MAX_VALUE), cy, mPaint);
        mPaint.setColor(Color.parseColor("#ffa940"));
        canvas.drawLine(toX(mMin), cy, toX(mMax), cy, mPaint);
        canvas.drawCircle(toX(mMin), cy, mRadius, mPaint);
        canvas.drawCircle(toX(mMax), cy, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The min thumb is taken when the touch is at least as near to it as to max and
                // not past max. With both thumbs at 2000, a touch at 3000 takes max and one at
                // 1000 takes min, so thumbs that coincide can still be pulled apart.
                mDragging = Math.abs(value - mMin) <= Math.abs(value - mMax) && value <= mMax ? 1 : 2;
                // Keeps a scrolling parent from taking the drag away once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(value, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel both move the thumb to the last finger position and report isUp
                // true once.
                moveThumb(value, true);
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value, boolean isUp) {
        if (mDragging == 1) {
            // Clamping to the other thumb makes a dragged thumb stop at the other one rather than
            // cross it.
            mMin = Math.min(value, mMax);
        } else if (mDragging == 2) {
            mMax = Math.max(value, mMin);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mMin, mMax, isUp);
        }
    }
}
