// Stand-in for Android-PickerView 3.x (bigkoo, not served): a dialog at the bottom of the screen with a
// WheelView each for year, month, day, hour, minute and second (setType picks which show), the
// labels beside them, and 取消 / 确定. The wheels never leave the range given to setRangDate: a turn
// past either end is turned back to it. 确定 tells OnTimeSelectListener the chosen time.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog mDialog;
    private final WheelView[] mWheels = new WheelView[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    private TimePickerView(final Builder builder) {
        Context context = builder.mContext;
        // without setRangDate the range is 1900 to 2100
        mStart = builder.mStart != null ? (Calendar) builder.mStart.clone() : new GregorianCalendar(1900, 0, 1);
        mEnd = builder.mEnd != null ? (Calendar) builder.mEnd.clone() : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = button(context, "取消", density);
        TextView submit = button(context, "确定", density);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < mWheels.length; i++) {
            final WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            if (builder.mLabels != null && i < builder.mLabels.length) {
                wheel.setLabel(builder.mLabels[i]);
            }
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    setDate(selected());
                }
            });
            boolean shown = builder.mType == null || i >= builder.mType.length || builder.mType[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The picker always shows in a Dialog pinned to the bottom of the screen here. The
        // library's TimePickerView, by default, attaches its view to the activity's decor view and
        // uses a Dialog only when the builder asks for one.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (builder.mListener != null) {
                    builder.mListener.onTimeSelect(selected().getTime(), null);
                }
            }
        });
        setDate(Calendar.getInstance());
    }

    private static TextView button(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xff057dff);
        int padding = (int) (12 * density);
        button.setPadding(2 * padding, padding, 2 * padding, padding);
        return button;
    }

    /** Turns the wheels to date, or to the nearer end of the range when date is outside it. */
    public void setDate(Calendar date) {
        Calendar time = (Calendar) date.clone();
        if (time.before(mStart)) {
            time = (Calendar) mStart.clone();
        } else if (time.after(mEnd)) {
            time = (Calendar) mEnd.clone();
        }
        int startYear = mStart.get(Calendar.YEAR);
        setWheel(0, startYear, mEnd.get(Calendar.YEAR), time.get(Calendar.YEAR));
        setWheel(1, 1, 12, time.get(Calendar.MONTH) + 1);
        setWheel(2, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, time.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, time.get(Calendar.MINUTE));
        setWheel(5, 0, 59, time.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        WheelView wheel = mWheels[index];
        WheelAdapter adapter = wheel.getAdapter();
        if (!(adapter instanceof NumberAdapter) || ((NumberAdapter) adapter).mMin != min
                || ((NumberAdapter) adapter).mMax != max) {
            wheel.setAdapter(new NumberAdapter(min, max));
        }
        wheel.setCurrentItem(value - min);
    }

    // the time the wheels show; a day past the end of the chosen month is that month's last day
    private Calendar selected() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(value(0), value(1) - 1, 1);
        time.set(Calendar.DAY_OF_MONTH, Math.min(value(2), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        time.set(Calendar.HOUR_OF_DAY, value(3));
        time.set(Calendar.MINUTE, value(4));
        time.set(Calendar.SECOND, mWheels[5].getVisibility() == View.VISIBLE ? value(5) : 0);
        return time;
    }

    private int value(int index) {
        return (Integer) mWheels[index].getAdapter().getItem(mWheels[index].getCurrentItem());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    private static class NumberAdapter implements WheelAdapter<Integer> {

        private final int mMin;
        private final int mMax;

        NumberAdapter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public Integer getItem(int index) {
            return mMin + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - mMin;
        }
    }

    public static class Builder {

        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private String[] mLabels;
        private boolean[] mType;
        private Calendar mStart;
        private Calendar mEnd;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Labels of year, month, day, hour, minute and second. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Which of year, month, day, hour, minute and second show. */
        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStart = startDate;
            mEnd = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
