/*
 * Keeps a tentative range (mStart, mEnd) and a confirmed copy: setDate sets both, confirmDate
 * copies tentative to confirmed, and cancelDate copies back. MonthAdapter gives each list position
 * a MonthView for the month that many months after today's. MonthView draws its days from the
 * shared range and turns a tap into a day for onDayClicked. onDayClicked reads the static
 * ChoiceTimeConfig.IsStart, updates the range, rebinds every month and tells the listener. Day
 * comparisons use midnight in the default time zone, computed by dayOf.
 */
package com.acme.travelbox.widget.mycalender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical list of months, from the current one on, for picking a rental range. A tap on a day
 * from today on picks it as the start (ChoiceTimeConfig.IsStart) or the end of the range and tells
 * the listener. The pick is tentative until confirmDate; cancelDate goes back to the last
 * confirmed range. Start and end days get the start/end color, the days between the range color.
 */
public class MNCalendarVertical extends RecyclerView {

    /**
     * Weekday labels; index 0 is drawn in the Sunday column to match firstColumn.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Holds the defaults until setConfig replaces it; the adapter and every MonthView read it.
     */
    private MNCalendarVerticalConfig mConfig = new MNCalendarVerticalConfig();
    private OnCalendarRangeChooseListener mListener;
    private Date mStart;
    private Date mEnd;
    private Date mConfirmedStart;
    private Date mConfirmedEnd;
    /**
     * Midnight of the day the view was built; it fixes both the first listed month and the cutoff
     * for past days.
     */
    private Calendar mToday;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        mToday = dayOf(new Date());
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MonthAdapter());
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        mConfig = config;
        notifyDataSetChanged();
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        mListener = listener;
    }

    /**
     * Shows an already chosen range (confirmed).
     */
    public void setDate(Date start, Date end) {
        // Both pairs point at the same Date objects, so a later cancelDate falls back to exactly
        // this range.
        mStart = mConfirmedStart = start;
        mEnd = mConfirmedEnd = end;
        notifyDataSetChanged();
    }

    public void confirmDate() {
        mConfirmedStart = mStart;
        mConfirmedEnd = mEnd;
    }

    public void cancelDate() {
        // Only the fields change; the months show it on the next notifyDataSetChanged or rebind.
        mStart = mConfirmedStart;
        mEnd = mConfirmedEnd;
    }

    public void clear() {
        mStart = mEnd = mConfirmedStart = mConfirmedEnd = null;
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    private void onDayClicked(Calendar day) {
        // day is at midnight of its date, so today itself passes and only earlier days are
        // ignored.
        if (day.before(mToday)) {
            return;
        }
        Date date = day.getTime();
        if (ChoiceTimeConfig.IsStart) {
            mStart = date;
            // A new start after the current end drops the end, so the range never runs backwards.
            if (mEnd != null && mEnd.before(date)) {
                mEnd = null;
            }
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onStartDate(date);
            }
        } else {
            // mStart may carry a time of day from setDate, so it is cut to midnight first. An end
            // on the same day as the start is accepted; an earlier one is ignored with no
            // callback.
            if (mStart != null && date.before(dayOf(mStart).getTime())) {
                return;
            }
            mEnd = date;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onEndDate(date);
            }
        }
    }

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private class MonthAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MonthView view = new MonthView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Setting day 1 before adding months keeps the result on the first of the month, which
            // firstColumn and the day loop rely on. Position 2 gives day 1 of the month two after
            // the current one.
            Calendar month = (Calendar) mToday.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, position);
            ((MonthView) holder.itemView).setMonth(month);
        }

        @Override
        public int getItemCount() {
            // One row per listed month, the first being the current month.
            return mConfig.countMonth;
        }
    }

    /**
     * One month: the title, the weekday row (optional) and a 7-column grid of days starting on
     * Sunday.
     */
    private class MonthView extends View {
        private Calendar mMonth;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mTitleHeight;
        private float mWeekHeight;
        private float mCellHeight;

        MonthView(Context context) {
            super(context);
            mTitleHeight = dp(40);
            mWeekHeight = dp(30);
            mCellHeight = dp(48);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        void setMonth(Calendar month) {
            mMonth = month;
            requestLayout();
            invalidate();
        }

        private int firstColumn() {
            // DAY_OF_WEEK of day 1 minus SUNDAY gives 0 to 6, with column 0 being Sunday.
            return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int rows() {
            int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Ceiling of (leading blanks + days) / 7. Day 1 on a Saturday (column 6) with 31 days
            // gives (6 + 31 + 6) / 7 = 6 rows.
            return (firstColumn() + days + 6) / 7;
        }

        private float gridTop() {
            return mTitleHeight + (mConfig.showWeek ? mWeekHeight : 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows the month's row count, so months differ in height; requestLayout in
            // setMonth makes a rebound view measure again.
            int height = mMonth == null ? 0 : (int) (gridTop() + rows() * mCellHeight);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMonth == null) {
                return;
            }
            float cellWidth = getWidth() / 7f;
            mPaint.setTextSize(dp(15));
            mPaint.setColor(mConfig.colorTitle);
            String title = new SimpleDateFormat(mConfig.titleFormat, Locale.CHINA).format(mMonth.getTime());
            canvas.drawText(title, getWidth() / 2f, textY(0, mTitleHeight), mPaint);
            if (mConfig.showWeek) {
                mPaint.setTextSize(dp(13));
                mPaint.setColor(mConfig.colorWeek);
                for (int i = 0; i < 7; i++) {
                    canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, textY(mTitleHeight, mWeekHeight), mPaint);
                }
            }
            mPaint.setTextSize(dp(14));
            // Start and end are cut to midnight so they can exactly equal a day's millis; -1 marks
            // an unset value.
            long start = mStart == null ? -1 : dayOf(mStart).getTimeInMillis();
            long end = mEnd == null ? -1 : dayOf(mEnd).getTimeInMillis();
            Calendar day = (Calendar) mMonth.clone();
            int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                // Example: firstColumn 3 and day 10 give cell 12, which is column 5 and row 1.
                int cell = firstColumn() + d - 1;
                float left = cell % 7 * cellWidth;
                float top = gridTop() + cell / 7 * mCellHeight;
                long time = day.getTimeInMillis();
                int textColor;
                // Start and end take priority over the range. The range is filled only when both
                // ends are set, and only for days strictly between them.
                if (time == start || time == end) {
                    mPaint.setColor(mConfig.colorStartAndEndBg);
                    canvas.drawRect(left, top, left + cellWidth, top + mCellHeight, mPaint);
                    textColor = mConfig.startEndTextColor;
                } else if (start != -1 && end != -1 && time > start && time < end) {
                    mPaint.setColor(mConfig.colorRangeBg);
                    canvas.drawRect(left, top, left + cellWidth, top + mCellHeight, mPaint);
                    textColor = mConfig.colorRangeText;
                } else {
                    // Outside the range, past days get colorBeforeToday. This sets only the color;
                    // taps on past days are filtered in onDayClicked.
                    textColor = day.before(mToday) ? mConfig.colorBeforeToday : mConfig.colorSolar;
                }
                mPaint.setColor(textColor);
                canvas.drawText(String.valueOf(d), left + cellWidth / 2, textY(top, mCellHeight), mPaint);
            }
        }

        private float textY(float top, float height) {
            // ascent is negative, so subtracting half of descent + ascent puts the text's visual
            // center on the box center. The text size must be set before this is called.
            return top + height / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMonth == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Claiming ACTION_DOWN is what makes the following ACTION_UP arrive here.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= gridTop()) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) ((event.getY() - gridTop()) / mCellHeight);
                // Reverses the drawing formula: row*7 + column, minus the leading blanks, plus 1.
                // Blank cells give a day outside 1..max and are ignored.
                int d = row * 7 + column - firstColumn() + 1;
                if (d >= 1 && d <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Calendar day = (Calendar) mMonth.clone();
                    day.set(Calendar.DAY_OF_MONTH, d);
                    onDayClicked(day);
                }
                // Any tap inside the grid is consumed, even on a blank cell.
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
