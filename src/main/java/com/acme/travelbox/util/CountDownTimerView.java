/*
 * Shows a countdown as days, hours, minutes and seconds in four inflated text views. initLeftTime
 * starts an Android CountDownTimer that ticks once per second, and each tick writes the remaining
 * time into the views and records it in leftTime. When the timer finishes, the view zeroes the
 * fields, hides itself and notifies an optional Handler and an optional listener. Because leftTime
 * is kept, a timer restarted after a stop resumes from the remaining time instead of the full
 * span.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;

import java.text.DecimalFormat;

/**
 * 倒计时
 *
 */
public class CountDownTimerView extends LinearLayout {

    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private Handler handler;
    /**
     * Message codes sent to the external Handler when a countdown starts and when it ends.
     */
    public static final int START_LIMIT_TIME_MSG = 273;
    public static final int END_LIMIT_TIME_MSG = 274;
    private LimitTimer mTimer;
    private long endTime;//单位：毫秒
    private long leftTime;//单位：毫秒
    private LimitTimeListener listener = null;

    public interface LimitTimeListener {
        void onTimeOver(boolean isOver);
    }

    public CountDownTimerView(Context context) {
        super(context);
        initView(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setAlpha(1);

        inflate(context, R.layout.layout_countdown_layout, this);
        dayView = (TextView) findViewById(R.id.dayView);
        hourView = (TextView) findViewById(R.id.tv_hour);
        minuteView = (TextView) findViewById(R.id.tv_minute);
        secondView = (TextView) findViewById(R.id.tv_second);
    }

    public long getLeftTime() {
        return leftTime;
    }

    /**
     * Converts the seconds argument to milliseconds and cancels any running timer first, so only
     * one timer ticks. When leftTime is non-zero, the new timer resumes from leftTime and ignores
     * this endTime.
     */
    public void initLeftTime(long endTime/*单位：秒*/) {
        this.endTime = endTime*1000;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        Log.e("l---e",leftTime+"-"+this.endTime);
        mTimer = new LimitTimer(this.endTime, 1000L);
        mTimer.start();
        // The start message goes out only if a Handler was set before this call.
        if (handler != null) {
            handler.sendEmptyMessage(START_LIMIT_TIME_MSG);
        }
    }

    /**
     * Cancels ticking but keeps leftTime, so the next initLeftTime continues from where this one
     * stopped.
     */
    public void stopTimeCount() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnLimitTimeListener(LimitTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops only the queued start messages from the external Handler.
        if (handler != null) {
            handler.removeMessages(START_LIMIT_TIME_MSG);
        }
    }

    private class LimitTimer extends CountDownTimer {
        // 剩余时间不为0时从剩余时间继续计时，否则使用结束时间
        public LimitTimer(long millisInFuture, long countDownInterval) {
            super(0 != leftTime ? leftTime : endTime, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Recording each tick lets a stopped countdown resume from the last value shown.
            leftTime = millisUntilFinished;
            // Example: 90061000 ms gives sec 90061, which yields day 1, hour 25 % 24 = 1, minute
            // 1501 % 60 = 1 and second 1. Hours wrap at 24 because whole days go into dayView.
            long sec = millisUntilFinished / 1000;
            int second = (int) (sec % 60);
            int minute = (int) (sec / 60 % 60);
            int hour = (int) (sec / 3600 % 24);
            int day = (int) (sec / 86400);
            formatView(dayView, day);
            formatView(hourView, hour);
            formatView(minuteView, minute);
            formatView(secondView, second);
        }

        @Override
        public void onFinish() {
            // Resetting leftTime to 0 makes the next start use the full endTime again.
            leftTime = 0;
            String format = "00";
            dayView.setText(format);
            hourView.setText(format);
            minuteView.setText(format);
            secondView.setText(format);
            // The view hides itself here and stays hidden until a caller changes its visibility.
            CountDownTimerView.this.setVisibility(GONE);
            if (handler != null) {
                handler.sendEmptyMessage(END_LIMIT_TIME_MSG);
            }
            if (listener != null) {
                listener.onTimeOver(true);
            }
        }

        private void formatView(TextView view, int time) {
            // "#00" pads to at least two digits: 5 shows as "05", while 123 days still shows as
            // "123".
            DecimalFormat df = new DecimalFormat("#00");
            view.setText("" + df.format(time));
        }
    }
}
