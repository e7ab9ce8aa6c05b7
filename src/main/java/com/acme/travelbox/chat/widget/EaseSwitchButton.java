/*
 * Draws a rounded track, orange when open and grey when closed, with a white knob at the right or
 * left end. The state changes only through openSwitch and closeSwitch, each of which redraws the
 * view; isSwitchOpen reads it back.
 */
package com.acme.travelbox.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch of the settings rows. It does not flip on a tap by itself: the screen decides (often
 * after the server answered) and calls openSwitch or closeSwitch.
 */
public class EaseSwitchButton extends View {

    private boolean mOpen;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openSwitch() {
        mOpen = true;
        invalidate();
    }

    public void closeSwitch() {
        mOpen = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return mOpen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 28dp high and twice that wide; resolveSize lets the parent's
        // measure specs override it, so an exact width from the parent wins.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(height * 2, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A radius of half the height makes the track's ends fully round.
        float r = h / 2;
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mOpen ? Color.parseColor("#ffa940") : Color.parseColor("#dddddd"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's center sits r from the chosen end, and r - 2 leaves a 2-pixel ring of track
        // around it. For example, a 112x56 px view puts the open knob at x 84 with radius 26.
        canvas.drawCircle(mOpen ? getWidth() - r : r, r, r - 2, mPaint);
    }
}
