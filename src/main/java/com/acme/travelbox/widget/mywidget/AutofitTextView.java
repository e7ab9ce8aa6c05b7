/*
 * Fits single-line text by shrinking it from the layout's text size in 1px steps until its
 * measured width fits inside the padding or the size reaches the minimum. It refits when the text
 * changes and when the width changes.
 */
package com.acme.travelbox.widget.mywidget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line TextView that shrinks its text (down to 8sp) until it fits its width; the size set in
 * the layout is the largest it uses.
 */
public class AutofitTextView extends TextView {

    private float mMaxTextSize;
    private float mMinTextSize;
    private Paint mPaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        // Captured once, after the layout attributes are applied. setTextSize in refitText does
        // not change it, so each refit starts again from this size.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    private void refitText(CharSequence text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before the first layout getWidth is 0, so calls from onTextChanged return here and
        // onSizeChanged does the fit once a width exists.
        if (available <= 0 || mMaxTextSize == 0) {
            return;
        }
        float size = mMaxTextSize;
        // Measuring uses a copy so the view's own paint is not resized at every step.
        mPaint.set(getPaint());
        mPaint.setTextSize(size);
        while (size > mMinTextSize && mPaint.measureText(text.toString()) > available) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone leaves the fit as it is.
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
