/*
 * Keeps a single checked id across compound buttons found anywhere under the layout. After
 * inflation, bindButtons walks the tree once, gives each button the shared child listener and
 * records one that is already checked. From then on, taps and check() both go through check(),
 * which unchecks the previous button and notifies its id as false before the new id as true.
 * mProtect is raised around each change the group makes itself, so that change does not come back
 * in through the child listener. Buttons added after inflation get no listener.
 */
package com.acme.travelbox.widget.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Radio group whose buttons may sit in nested rows (any depth). At most one is checked; checking
 * one unchecks the others. The listener hears every change, checks (true) and unchecks (false).
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId, boolean isChecked);
    }

    private OnCheckedChangeListener mListener;
    private int mCheckedId = -1;
    private boolean mProtect;

    private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This flag is set while the group itself changes a button, so the group's own
            // setChecked calls are not taken as user changes and do not re-enter check().
            if (mProtect) {
                return;
            }
            if (isChecked) {
                check(buttonView.getId());
            } else if (buttonView.getId() == mCheckedId) {
                // Forgetting the id matters because check() returns early on the same id. Without
                // this reset, checking this button again later would be ignored.
                mCheckedId = -1;
                notifyListener(buttonView.getId(), false);
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setOnCheckedChangeListener(mChildListener);
                if (((CompoundButton) child).isChecked()) {
                    // If the layout has several checked buttons, the last one met in this
                    // depth-first walk becomes the checked id.
                    mCheckedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Checks the button with this id (and unchecks the one checked before); -1 clears.
     */
    public void check(int id) {
        if (id == mCheckedId) {
            return;
        }
        int old = mCheckedId;
        // Example: A is checked and the user taps B. The child listener calls check(B), A is
        // unchecked silently under mProtect, and the listener hears (A, false) then (B, true).
        // setChecked on B changes nothing because B is already checked.
        mCheckedId = -1;
        if (old != -1) {
            setButtonChecked(old, false);
            notifyListener(old, false);
        }
        if (id != -1) {
            mCheckedId = id;
            setButtonChecked(id, true);
            notifyListener(id, true);
        }
    }

    public void clearCheck() {
        check(-1);
    }

    private void setButtonChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            mProtect = true;
            ((CompoundButton) view).setChecked(checked);
            mProtect = false;
        }
    }

    private void notifyListener(int id, boolean checked) {
        if (mListener != null) {
            mListener.onCheckedChanged(this, id, checked);
        }
    }
}
