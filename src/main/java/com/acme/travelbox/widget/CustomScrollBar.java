package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal scrollbar drawn under a horizontal list: a grey track with a thumb a third of its
 * width, placed by setPosition (0 = scrolled to the start, 1 = to the end).
 */
public class CustomScrollBar extends View {

    private float mPosition;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public CustomScrollBar(Context context) {
        this(context, null);
    }

    public CustomScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(float position) {
        mPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        float thumb = getWidth() / 3f;
        float left = (getWidth() - thumb) * mPosition;
        mRect.set(left, 0, left + thumb, h);
        mPaint.setColor(Color.parseColor("#ffa940"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }
}
