/*
 * Holds one string per bean passed to init and splits the view's height into that many equal
 * cells. onDraw centers each letter in its cell and highlights the chosen one. onTouchEvent turns
 * the finger's y into a cell index and reports a letter only when that index changes. Lifting or
 * cancelling clears the choice and hides the text view.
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
import android.widget.TextView;

import com.acme.travelbox.bean.ZimuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index beside the city list. Touching or dragging over a letter tells the listener
 * and shows the letter big in the given TextView, which hides again when the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private List<String> mLetters = new ArrayList<>();
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted cell, or -1 while no finger is down.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(List<ZimuBean> zimuList) {
        mLetters.clear();
        for (ZimuBean bean : zimuList) {
            mLetters.add(bean.getZimu());
        }
        // Both requestLayout and invalidate are called, because the number of cells changes.
        requestLayout();
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) {
            return;
        }
        // Example: 520 px tall with 26 letters gives 20 px cells. Subtracting half of descent plus
        // ascent (ascent is negative) puts each letter's middle at its cell's center, which is 10
        // px for the first.
        float cell = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#ffa940") : Color.parseColor("#666666"));
            canvas.drawText(mLetters.get(i), getWidth() / 2f, cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, touches are passed on, since there is no letter an index could pick.
        if (mLetters.isEmpty()) {
            return false;
        }
        // Uses the same cells as onDraw: y 105 of 520 with 26 letters gives 5.25, cut to 5. The
        // cast truncates toward zero, so a finger less than one cell above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                // INVISIBLE rather than GONE keeps the text view's layout space.
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Indexes past the last cell, from dragging below the bar, are ignored. The event is still
        // consumed so the drag goes on.
        if (index != mChoose && index >= 0 && index < mLetters.size()) {
            mChoose = index;
            String letter = mLetters.get(index);
            if (mListener != null) {
                mListener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
