/*
 * An EditText whose hint is drawn at its own text size, set from layout attributes or
 * setHintTextSize, by wrapping the hint in an absolute size span. It can also make its parent
 * forward to this field every touch the parent does not otherwise handle. While it is not
 * clickable, it ignores touches.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.util.AbLogUtil;

/**
 * 自定义hint 字体大小
 */
public class ResizeHintEditText extends AppCompatEditText {

    /**
     * Hint text size in px, always a whole number. It defaults to 12sp when built from a layout,
     * otherwise it is 0 until set by setHintTextSize.
     */
    private float size;
    /**
     * Defaults to true, also for views built in code, so parent touch forwarding is on unless a
     * layout turns it off.
     */
    private boolean mFoucsFullParent = true;

    public ResizeHintEditText(Context context) {
        super(context);

        init(null);
    }

    public ResizeHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResizeHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResizeHintEditText);
            String hint = null;
            // Default of 12sp in pixels, truncated: at a font scale density of 2.0 that is 24px,
            // and at 1.5 it is 18px.
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
            for (int i = 0;i<typedArray.getIndexCount();i++){

                int attr = typedArray.getIndex(i);
                switch (attr){
                    case R.styleable.ResizeHintEditText_hintText:
                        hint =  typedArray.getText(attr).toString();
                        break;
                    case R.styleable.ResizeHintEditText_hintTextSize:
                        size = typedArray.getDimension(attr,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                        // Truncated to whole pixels because the span takes an int; 13.5px, for
                        // example, becomes 13.
                        size = (int) size;
                        break;
                    case R.styleable.ResizeHintEditText_hintWholeParentFocus:
                        mFoucsFullParent = typedArray.getBoolean(attr,mFoucsFullParent);
                        break;
                }

            }
            typedArray.recycle();
            // With no hintText attribute this passes null, which setHint ignores, so any plain
            // android:hint stays unstyled.
            setHint(hint);
        }
    }

    public void setHint(String hint){
        // Null or empty hints are ignored and leave the current hint in place.
        if(!TextUtils.isEmpty(hint)){
            setHint(createSizeSpan(hint,(int)size));
        }

    }

    public void setHintTextSize(int size){
        this.size = size;
        // Re-applies the current hint text at the new size; converting it to a string drops the
        // previous span.
        if(getHint()!=null)
        setHint(getHint().toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A field that is not clickable neither edits nor consumes touches, so they pass on to its
        // parent.
        if(!isClickable())return false;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor preview.
        if(isInEditMode())return;
        if(mFoucsFullParent)
        setFoucsFullParent();
    }

    private void setFoucsFullParent(){
        if(View.class.isInstance(getParent())){
            Rect rect = new Rect();

            getHitRect(rect);
            // The hit rect is widened to the whole int range, so every touch the parent's own
            // onTouchEvent receives is forwarded here; this replaces any delegate the parent had.
            rect.top = Integer.MIN_VALUE;
            rect.bottom = Integer.MAX_VALUE;
            rect.left = Integer.MIN_VALUE;
            rect.right = Integer.MAX_VALUE;
            TouchDelegate delegate = new TouchDelegate(rect, this);
            ((View) getParent()).setTouchDelegate(delegate);
            AbLogUtil.i(getClass(),rect.toString());
        }


    }

    public static SpannableString createSizeSpan(String text,int size){
        // Returns null for null or empty text; otherwise the span covers the whole text and is
        // sized in pixels, since dip is false.
        SpannableString str = null;
        if(!TextUtils.isEmpty(text)){
            str = new SpannableString(text);
            AbsoluteSizeSpan spansize = new AbsoluteSizeSpan(size,false);
            str.setSpan(spansize,0,text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return str;
    }
}
