// Stand-in for the contrarywind WheelView (not served): a vertical wheel of text items, the selected one
// in the middle between two lines. Dragging or flinging turns it, a tap on an item turns it there, and
// once it settles on an item OnItemSelectedListener is told. Cyclic wheels wrap around; the label (e.g.
// a unit) is drawn beside the middle item only, or beside every item when isCenterLabel(false).
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCyclic = true;
    private boolean mCenterLabel = true;
    private String mLabel;
    // the turned position in items; item i is in the middle when it equals i
    private float mPosition;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mItemHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // The AttributeSet only goes to View here. The library also reads its own styleable
        // attributes from it, such as text colours and size, gravity and divider, while this stub
        // fixes colours and size in code below.
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(0xffa8a8a8);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xff2a2a2a);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffd5d5d5);
        mItemHeight = textSize * 2;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mPosition = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPosition = currentItem;
        mPosition = getCurrentItem();
        invalidate();
    }

    /** The middle item; a position past the ends wraps on a cyclic wheel and stops at the end otherwise. */
    public int getCurrentItem() {
        int count = count();
        int item = Math.round(mPosition);
        if (count == 0) {
            return item;
        }
        return mCyclic ? wrap(item, count) : Math.max(0, Math.min(count - 1, item));
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        return item instanceof Integer ? String.format("%02d", (Integer) item) : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) mCenterPaint.measureText("0000") + getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, (int) mCenterPaint.measureText(textOf(i) + (mLabel == null ? "" : mLabel)));
        }
        int height = (int) (mItemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = mItemHeight / 2;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
        int count = count();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = mCenterPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int first = (int) Math.floor(mPosition) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!mCyclic && (i < 0 || i >= count)) {
                continue;
            }
            // Each item is drawn on a flat row, one item height from the next. The library instead
            // draws its items bent onto a curved, drum-like wheel.
            float y = centerY + (i - mPosition) * mItemHeight;
            boolean center = Math.abs(y - centerY) < half;
            Paint paint = center ? mCenterPaint : mTextPaint;
            String text = textOf(wrap(i, count));
            if (mLabel != null && !mCenterLabel) {
                text += mLabel;
            }
            canvas.drawText(text, centerX, y + baseline, paint);
        }
        if (mLabel != null && mCenterLabel) {
            float textWidth = mCenterPaint.measureText(textOf(getCurrentItem()));
            mCenterPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, centerX + textWidth / 2 + 4, centerY + baseline, mCenterPaint);
            mCenterPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownY = mLastY = event.getY();
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoved |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                mPosition = clamp(mPosition - (event.getY() - mLastY) / mItemHeight);
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (mMoved) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // a fling turns on for about a fifth of a second at the release speed
                    target = mPosition - mVelocityTracker.getYVelocity() * 0.2f / mItemHeight;
                } else {
                    target = mPosition + (event.getY() - getHeight() / 2f) / mItemHeight;
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settle(Math.round(clamp(target)));
                break;
        }
        return true;
    }

    private float clamp(float position) {
        return mCyclic ? position : Math.max(0, Math.min(count() - 1, position));
    }

    // turns the wheel onto item target, then tells the listener
    private void settle(final int target) {
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration((long) Math.min(600, 100 + 60 * Math.abs(target - mPosition)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    mPosition = wrap(target, count());
                    invalidate();
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                }
            }
        });
        mAnimator.start();
    }
}
