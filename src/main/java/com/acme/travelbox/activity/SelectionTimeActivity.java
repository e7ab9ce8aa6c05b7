/*
 * Runs the screen where a user picks a pick-up and a return date and time for a car. A vertical
 * calendar reports tapped days, showDialog lets the user choose an hour and a quarter-hour on
 * wheels, and a confirmed choice is kept in this activity's working fields. The static
 * ChoiceTimeConfig.IsStart flag records which of the two times is being edited; the label rows,
 * the clear action and a confirmed pick-up switch it. An earlier selection is loaded from the
 * shared TimeSingle bean on creation. btn_confirm copies the working fields back into that bean
 * and posts SelTimeEvent("SUCCESS"), btn_confirm_01 empties the bean and posts "ERROR", and both
 * then finish the activity.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.carRental.ArrayWheelAdapter;
import com.acme.travelbox.event.SelTimeEvent;
import com.acme.travelbox.location.LocationSingleton;
import com.acme.travelbox.single.TimeSingle;
import com.acme.travelbox.util.TimeUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.mycalender.ChoiceTimeConfig;
import com.acme.travelbox.widget.mycalender.MNCalendarVertical;
import com.acme.travelbox.widget.mycalender.MNCalendarVerticalConfig;
import com.acme.travelbox.widget.mycalender.OnCalendarRangeChooseListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * describe:用车时间选择
 */
public class SelectionTimeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_img;
    private Button btn_confirm_01;
    private MNCalendarVertical mnCalendarVertical;
    private RelativeLayout rl_take_the_car, rl_give_the_car, rl_heji, rl_location;
    private TextView tv_take_car, tv_start_time, tv_give_car, tv_end_time, tv_final_sel_time, tv_address, tv_clear;
    private Button btn_confirm;
    private ImageView img_location;
    /**
     * Highlight and gray text colours, read from resources in onCreate and applied in pairs by
     * setTextColor and setTextColorGray.
     */
    private int appcolor, gtay;
    /**
     * Shared by every time dialog this screen opens and read by the dismiss listener in
     * showDialog; it starts true.
     */
    private boolean isCancel = true;
    /**
     * Day key with no time part: showDialog compares two days by their strings in this format, and
     * the confirm handler puts the picked HH:mm after it.
     */
    private SimpleDateFormat selTimeSDF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Dialog title prefix; its trailing space separates it from the HH:mm that follows.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
    /**
     * Abbreviated weekday in the default locale, with a leading space, appended after the time in
     * the dialog title.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat(" E");
    /**
     * Screen width in pixels, set by initList and used to size the dialog to 85 percent of it.
     */
    private int winWidth;
    /**
     * Wheel contents built by initList: listhour holds "00" to "23", so an index equals its hour,
     * and listminute holds four quarter-hour values, so index i means minute 15 × i.
     */
    private List<String> listhour, listminute;
    private View appcolor_line_01, appcolor_line_02;
    /**
     * Working selection, written to the shared bean only by btn_confirm. start and end are
     * "yyyy-MM-dd HH:mm" strings, the timestamps come from TimeUtils.dateToStamp on them,
     * startTime and endTime are "MM月dd日 HH:mm" display text, and null means not chosen yet.
     */
    private String start = null, end = null, startTimestamp, endTimestamp, startTime, endTime;
    /**
     * Calendar days of the chosen start and end; endDate also decides whether a later pick-up has
     * to drop the return.
     */
    private Date startDate, endDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_time);
        mnCalendarVertical = (MNCalendarVertical) findViewById(R.id.mnCalendarVertical);
        // The calendar is configured before any listener or restored range is set on it.
        initCanlendar();

        rl_take_the_car = (RelativeLayout) findViewById(R.id.rl_take_the_car);
        tv_take_car = (TextView) findViewById(R.id.tv_take_car);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        appcolor_line_01 = findViewById(R.id.appcolor_line_01);

        back_img = (ImageView) findViewById(R.id.back_img);
        rl_give_the_car = (RelativeLayout) findViewById(R.id.rl_give_the_car);
        tv_give_car = (TextView) findViewById(R.id.tv_give_car);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        appcolor_line_02 = findViewById(R.id.appcolor_line_02);
        tv_final_sel_time = (TextView) findViewById(R.id.tv_final_sel_time);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm_01 = (Button) findViewById(R.id.btn_confirm_01);
        rl_heji = (RelativeLayout) findViewById(R.id.rl_heji);
        img_location = (ImageView) findViewById(R.id.img_location);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        // R.color.g is used as the highlight colour and R.color.c as the gray one.
        appcolor = ContextCompat.getColor(this, R.color.g);
        gtay = ContextCompat.getColor(this, R.color.c);
        rl_take_the_car.setOnClickListener(this);
        rl_give_the_car.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        btn_confirm_01.setOnClickListener(this);
        back_img.setOnClickListener(this);


        // IsStart is a static field, so it keeps its value after this activity finishes; each new
        // screen starts in pick-up mode.
        ChoiceTimeConfig.IsStart = true;
        // The callback that fires sets showDialog's isStart argument, so the dialog writes either
        // the pick-up or the return time.
        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onStartDate(Date startDate) {
                showDialog(startDate, true);
            }

            @Override
            public void onEndDate(Date endDate) {
                showDialog(endDate, false);
            }
        });
        ChoiceTimeConfig.IsStart = true;
        // A previous range is restored only when both days are stored. It fills the working fields
        // and labels, hides btn_confirm_01 and shows the total saved with it. With only one day
        // stored, the screen opens empty.
        if (TimeSingle.getInstance().getTimeBean().getStartDate() != null && TimeSingle.getInstance().getTimeBean().getEnddate() != null) {
            mnCalendarVertical.setDate(TimeSingle.getInstance().getTimeBean().getStartDate(), TimeSingle.getInstance().getTimeBean().getEnddate());

            startTimestamp = TimeSingle.getInstance().getTimeBean().getStartTimeStamp();
            endTimestamp = TimeSingle.getInstance().getTimeBean().getEndTimeStamp();
            startTime = TimeSingle.getInstance().getTimeBean().getStartTimeStr();
            endTime = TimeSingle.getInstance().getTimeBean().getEndTimeStr();
            startDate = TimeSingle.getInstance().getTimeBean().getStartDate();
            endDate = TimeSingle.getInstance().getTimeBean().getEnddate();

            tv_start_time.setText(TimeSingle.getInstance().getTimeBean().getStartTimeStr());
            tv_end_time.setText(TimeSingle.getInstance().getTimeBean().getEndTimeStr());
            start = TimeSingle.getInstance().getTimeBean().getStart();
            end = TimeSingle.getInstance().getTimeBean().getEnd();
            btn_confirm_01.setVisibility(View.GONE);
            rl_heji.setVisibility(View.VISIBLE);
            tv_final_sel_time.setText(TimeSingle.getInstance().getTimeBean().getDisparityTime());
        }
        // Builds the wheel lists and measures the screen width that showDialog needs; dialogs open
        // only on later taps, so doing this at the end of onCreate still comes before every use.
        initList();
        AnalyticalProxy.onEvent(SelectionTimeActivity.this,"limoquche");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an address put into LocationSingleton while another screen was
        // on top appears on return. The label and icon change only when a location exists and its
        // address is non-empty; otherwise the layout's defaults stay.
        if (LocationSingleton.getInstance().getBdLocation() != null) {
            if (!TextUtils.isEmpty(LocationSingleton.getInstance().getAddress())) {
                img_location.setImageResource(R.drawable.dingweihou);
                tv_address.setText(LocationSingleton.getInstance().getAddress());
            }
        }
    }

    private void initList() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        winWidth = dm.widthPixels;

        listhour = new ArrayList<>();
        // Zero-padded so every entry has two digits, e.g. 7 becomes "07", matching the HH of the
        // strings parsed later.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                listhour.add("0" + i);
            } else {
                listhour.add("" + i);
            }
        }
        listminute = new ArrayList<>();
        // Quarter hours only; the minute clamps in showDialog rely on indexes 1 to 3 being 15, 30
        // and 45.
        listminute.add("00");
        listminute.add("15");
        listminute.add("30");
        listminute.add("45");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img://返回
                finish();
                break;
            // All working selection fields are reset here and the screen returns to pick-up mode.
            // The calendar is redrawn and the labels go back to their prompts.
            case R.id.tv_clear://清空
                ChoiceTimeConfig.IsStart = true;
                mnCalendarVertical.clear();
                mnCalendarVertical.notifyDataSetChanged();
                start = null;
                end = null;
                startTimestamp = null;
                endTimestamp = null;
                startTime = null;
                endTime = null;
                startDate = null;
                endDate = null;
                setTextColor(tv_take_car, tv_start_time);
                setTextColorGray(tv_give_car, tv_end_time);
                appcolor_line_01.setVisibility(View.VISIBLE);
                appcolor_line_02.setVisibility(View.INVISIBLE);
                btn_confirm_01.setVisibility(View.VISIBLE);
                btn_confirm_01.setEnabled(true);
                rl_heji.setVisibility(View.GONE);
                tv_start_time.setText("请选择取车时间");
                tv_end_time.setText("请选择还车时间");
                break;
            // Acts only in return mode. Switching back to pick-up highlights those labels, moves
            // the underline and redraws the calendar, while the working values are kept.
            case R.id.rl_take_the_car://取车
                if (!ChoiceTimeConfig.IsStart) {
                    AnalyticalProxy.onEvent(SelectionTimeActivity.this, "limoquche");
                    ChoiceTimeConfig.IsStart = true;
                    setTextColor(tv_take_car, tv_start_time);
                    setTextColorGray(tv_give_car, tv_end_time);
                    appcolor_line_01.setVisibility(View.VISIBLE);
                    appcolor_line_02.setVisibility(View.INVISIBLE);
                    mnCalendarVertical.notifyDataSetChanged();
                }
                break;
            case R.id.rl_give_the_car://还车
                // TextUtils.isEmpty covers both null, as after a clear, and "". The return row
                // cannot be entered before a pick-up time is confirmed.
                if (TextUtils.isEmpty(startTimestamp)) {
                    ToastUtil.showToast("请先选择取车时间");
                    return;
                }
                // Mirrors the pick-up case; tapping while already in return mode does nothing.
                if (ChoiceTimeConfig.IsStart) {
                    AnalyticalProxy.onEvent(SelectionTimeActivity.this, "limohuanche");
                    ChoiceTimeConfig.IsStart = false;
                    setTextColor(tv_give_car, tv_end_time);
                    setTextColorGray(tv_take_car, tv_start_time);
                    appcolor_line_01.setVisibility(View.INVISIBLE);
                    appcolor_line_02.setVisibility(View.VISIBLE);
                    mnCalendarVertical.notifyDataSetChanged();
                }
                break;
            // Opens the address search; onResume refreshes the address label when this screen
            // comes back.
            case R.id.rl_location://选择位置
                Intent intent = new Intent();
                intent.setClass(this, SearchAddressActivity.class);
                startActivity(intent);
                break;
            // Leaves without a range. The shared bean gets "" for its text fields and null for its
            // days and range strings, and listeners get SelTimeEvent("ERROR"). The button is
            // hidden once a return time is set and shown again by a clear or when a new pick-up
            // drops the return.
            case R.id.btn_confirm_01:
                TimeSingle.getInstance().getTimeBean().setStartTimeStamp("");
                TimeSingle.getInstance().getTimeBean().setStartTimeStr("");
                TimeSingle.getInstance().getTimeBean().setEndTimeStamp("");
                TimeSingle.getInstance().getTimeBean().setEndTimeStr("");
                TimeSingle.getInstance().getTimeBean().setDisparityTime("");
                TimeSingle.getInstance().getTimeBean().setStartDate(null);
                TimeSingle.getInstance().getTimeBean().setEnddate(null);
                TimeSingle.getInstance().getTimeBean().setStart(null);
                TimeSingle.getInstance().getTimeBean().setEnd(null);

                EventBus.getDefault().post(new SelTimeEvent("ERROR"));
                finish();
                break;
            // Copies the working fields into the shared bean as they stand, with the total taken
            // from its label, and posts "SUCCESS"; no further check is made here.
            case R.id.btn_confirm:
                AnalyticalProxy.onEvent(SelectionTimeActivity.this, "limoqueding");
                TimeSingle.getInstance().getTimeBean().setStartTimeStamp(startTimestamp);
                TimeSingle.getInstance().getTimeBean().setStartTimeStr(startTime);
                TimeSingle.getInstance().getTimeBean().setEndTimeStamp(endTimestamp);
                TimeSingle.getInstance().getTimeBean().setEndTimeStr(endTime);
                TimeSingle.getInstance().getTimeBean().setDisparityTime(tv_final_sel_time.getText().toString().trim());
                TimeSingle.getInstance().getTimeBean().setStartDate(startDate);
                TimeSingle.getInstance().getTimeBean().setEnddate(endDate);
                TimeSingle.getInstance().getTimeBean().setStart(start);
                TimeSingle.getInstance().getTimeBean().setEnd(end);
                EventBus.getDefault().post(new SelTimeEvent("SUCCESS"));
                finish();
                break;
        }
    }

    /**
     * Highlights a row's title and time labels with appcolor.
     */
    private void setTextColor(TextView tvType, TextView tvTime) {
        tvType.setTextColor(appcolor);
        tvTime.setTextColor(appcolor);
    }

    private void setTextColorGray(TextView tvType, TextView tvTime) {
        tvType.setTextColor(gtay);
        tvTime.setTextColor(gtay);
    }

    /**
     * Shows three months, with the week header on and lunar dates off; the past-day, range and
     * start/end colours are given as hex strings.
     */
    private void initCanlendar() {
        //配置日历
        MNCalendarVerticalConfig mnCalendarVerticalConfig = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showWeek(true)
                .setMnCalendar_showLunar(false)
                .setMnCalendar_colorWeek("#444444")
                .setMnCalendar_titleFormat("MM月")
                .setMnCalendar_colorTitle("#444444")
                .setMnCalendar_colorSolar("#444444")
                .setMnCalendar_colorBeforeToday("#999999")
                .setMnCalendar_colorRangeBg("#fff0de")
                .setMnCalendar_colorRangeText("#ffa940")
                .setMnCalendar_colorStartAndEndBg("#ffa940")
                .setMnCanendar_startEndTextColor("#FFFFFF")
                .setMnCalendar_countMonth(3)
                .build();
        mnCalendarVertical.setConfig(mnCalendarVerticalConfig);
    }

    /**
     * Opens the hour and minute picker for a day the calendar reported, with isStart telling
     * whether it sets the pick-up or the return. A day before the earliest allowed day is refused
     * before any dialog opens. On the earliest day the wheels clamp so the chosen time cannot go
     * below the opening hour and quarter. Confirming checks the four-hour rule and updates the
     * working fields and labels, and the dismissal either commits or rolls back the calendar's
     * pending day.
     */
    private void showDialog(final Date date, final boolean isStart) {
        // The wheels start four hours ahead of now. From 20:00 that falls on the next day, which
        // then opens and clamps at that hour, and today has no hour left to pick.
        final Date earliest = new Date(System.currentTimeMillis() + 4 * 60 * 60 * 1000);
        // Days are compared by their yyyy-MM-dd strings, so the clock part of date plays no role
        // here.
        final boolean earliestDay = selTimeSDF.format(date).equals(selTimeSDF.format(earliest));
        // Example: at 21:00, earliest is 01:00 tomorrow. Tapping today fails the day match and
        // lies before earliest, so it is refused and the calendar's pending day is undone. Any day
        // after the earliest day passes with no clamp.
        if (!earliestDay && date.before(earliest)) {
            ToastUtil.showToast("今天已没有可选的时间");
            mnCalendarVertical.cancelDate();
            mnCalendarVertical.notifyDataSetChanged();
            return;
        }
        final String dates = sDateFormat.format(date);
        final String week = weekFormat.format(date);
        final Dialog dialog = new Dialog(this, R.style.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉默认头标题
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewDialog = inflater.inflate(R.layout.layout_selection_time_dialog, null);

        // 85 percent of the screen width, e.g. 1080 px gives 918 px; winWidth must already have
        // been set by initList.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(winWidth * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(viewDialog, layoutParams);
        final WheelView wl_hour = (WheelView) viewDialog.findViewById(R.id.wl_hour);
        final WheelView wl_minute = (WheelView) viewDialog.findViewById(R.id.wl_minute);

        TextView btn_cancel = (TextView) viewDialog.findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView) viewDialog.findViewById(R.id.btn_confirm);
        final TextView tv_title = (TextView) viewDialog.findViewById(R.id.tv_title);

        // Neither wheel wraps, so the hour cannot scroll from 23 back to 00.
        wl_hour.setCyclic(false);
        wl_hour.isCenterLabel(false);
        wl_minute.setCyclic(false);
        wl_minute.isCenterLabel(false);
        wl_minute.setCurrentItem(0);
        // Clamp bounds: the hour and minute of earliest, as TimeUtils returns them.
        final int hour = TimeUtils.getHour(earliest);
        final int minute = TimeUtils.getMinute(earliest);

        ArrayWheelAdapter<String> minuteWheelAdapter = new ArrayWheelAdapter<>(listminute);
        wl_minute.setAdapter(minuteWheelAdapter);

        ArrayWheelAdapter<String> hourWheelAdapter = new ArrayWheelAdapter<>(listhour);
        wl_hour.setAdapter(hourWheelAdapter);

        // The hour wheel opens at the earliest hour on every day, but only the earliest day clamps
        // to it; the index equals the hour because of listhour's padding.
        wl_hour.setCurrentItem(hour);
        wl_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The clamp applies only on the earliest day (today, or tomorrow from 20:00).
                // Scrolling the hour below the opening hour snaps it back, and a minute earlier
                // than the current minute is pushed to the same quarter as the initial position.
                if (earliestDay) {
                    // The listener's index argument is ignored; the wheel's current item is read
                    // instead.
                    if (wl_hour.getCurrentItem() < hour) {
                        wl_hour.setCurrentItem(hour);
                    }
                    // Example: earliest is 14:20 and the user scrolls to 12 with minute 00. The
                    // hour snaps to 14, then 00 < 20 moves the minute to index 2, giving 14:30.
                    if (wl_hour.getCurrentItem() == hour && Integer.parseInt(listminute.get(wl_minute.getCurrentItem())) < minute) {
                        if (minute < 15) {
                            wl_minute.setCurrentItem(1);
                        } else if (minute >= 15 && minute < 30) {
                            wl_minute.setCurrentItem(2);
                        } else if (minute >= 30 && minute < 45) {
                            wl_minute.setCurrentItem(3);
                        } else if (minute >= 45 && minute <= 59) {
                            wl_minute.setCurrentItem(3);
                        }
                    }
                }
                // The title is rebuilt on each change: the date prefix, then for example "14:30",
                // then the weekday.
                tv_title.setText(dates + listhour.get(wl_hour.getCurrentItem()) + ":" + listminute.get(wl_minute.getCurrentItem()) + week);
            }
        });
        // Initial minute: under 15 goes to 15, 15 to 29 goes to 30, and 30 and above goes to 45.
        // For example, an earliest time of 10:07 opens at 10:15.
        if (minute < 15) {
            wl_minute.setCurrentItem(1);
        } else if (minute >= 15 && minute < 30) {
            wl_minute.setCurrentItem(2);
        } else if (minute >= 30 && minute < 45) {
            wl_minute.setCurrentItem(3);
        } else if (minute >= 45 && minute <= 59) {
            wl_minute.setCurrentItem(3);
        }
        wl_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (earliestDay) {
                    // Only the opening hour of the earliest day is limited; at any other hour
                    // every quarter is accepted.
                    if (wl_hour.getCurrentItem() == hour) {
                        if (Integer.parseInt(listminute.get(wl_minute.getCurrentItem())) < minute) {
                            if (minute < 15) {
                                wl_minute.setCurrentItem(1);
                            } else if (minute >= 15 && minute < 30) {
                                wl_minute.setCurrentItem(2);
                            } else if (minute >= 30 && minute < 45) {
                                wl_minute.setCurrentItem(3);
                            } else if (minute >= 45 && minute <= 59) {
                                wl_minute.setCurrentItem(3);
                            }

                        }
                    }
                }
                tv_title.setText(dates + listhour.get(wl_hour.getCurrentItem()) + ":" + listminute.get(wl_minute.getCurrentItem()) + week);

            }
        });
        // Shows the starting date and time before either wheel moves.
        tv_title.setText(dates + listhour.get(wl_hour.getCurrentItem()) + ":" + listminute.get(wl_minute.getCurrentItem()) + week);

        // Dismissing here leaves isCancel true, so the dismiss listener undoes the calendar's
        // pending day; closing the dialog with the back key ends the same way.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancel is set just before the dismiss below, after every early return. The
                // dismiss listener reads this flag: false commits the calendar selection with
                // confirmDate and then resets it to true, while true rolls the selection back
                // with cancelDate.
                // Shadows the outer dates. This one uses yyyy-MM-dd so the string built below can
                // be parsed with "yyyy-MM-dd HH:mm".
                String dates = selTimeSDF.format(date);
                // The analytics name follows the static mode flag, not the isStart argument.
                if (ChoiceTimeConfig.IsStart) {
                    AnalyticalProxy.onEvent(SelectionTimeActivity.this, "limoquche");
                } else {
                    AnalyticalProxy.onEvent(SelectionTimeActivity.this, "limohuanche");
                }
                if (isStart) {
                    // The picked day in yyyy-MM-dd, a space, then the wheel values, e.g. "14:30",
                    // which is the shape parsed with "yyyy-MM-dd HH:mm" below.
                    String newStart = dates + " " + listhour.get(wl_hour.getCurrentItem()) + ":" + listminute.get(wl_minute.getCurrentItem());
                    // An end that is kept (not on a day before the new start, see below) must be at
                    // least four hours after the new start. A refused pick changes nothing.
                    if (end != null && endDate != null && !date.after(endDate)
                            && TimeUtils.getBetweenDayNumberHour(newStart, end) < 4) {
                        ToastUtil.showToast("用车时间不能少于四个小时");
                        return;
                    }
                    start = newStart;
                    // The timestamp is made from the string and the display text from the
                    // timestamp, so all three describe the same minute.
                    startTimestamp = TimeUtils.dateToStamp(start, "yyyy-MM-dd HH:mm");
                    startDate = date;
                    startTime = TimeUtils.stampToDate(startTimestamp, "MM月dd日 HH:mm");
                    tv_start_time.setText(startTime);
                    // Applies only when a return is already set; TimeUtils computes the total from
                    // the two strings.
                    if (start != null && end != null) {
                        tv_final_sel_time.setText(TimeUtils.getBetweenDayNumber(start, end));
                    }

                    // A confirmed pick-up moves the screen to return mode straight away.
                    ChoiceTimeConfig.IsStart = false;
                    setTextColor(tv_give_car, tv_end_time);

                    if (endDate != null) {
                        // A return on an earlier day than the new pick-up is dropped by comparing
                        // the two Date values. The end fields are cleared, btn_confirm_01 shows
                        // again and the total row is hidden.
                        if (startDate.getTime() > endDate.getTime()) {
                            tv_end_time.setText("请选择还车时间");
                            endDate = null;
                            end = null;
                            endTime = null;
                            endTimestamp = "";
                            btn_confirm_01.setVisibility(View.VISIBLE);
                            rl_heji.setVisibility(View.GONE);
                        }
                    }
                    setTextColorGray(tv_take_car, tv_start_time);

                    appcolor_line_01.setVisibility(View.INVISIBLE);
                    appcolor_line_02.setVisibility(View.VISIBLE);
                    // Disabled after any pick-up; only the clear action enables it again.
                    btn_confirm_01.setEnabled(false);
                } else {
                    String newEnd = dates + " " + listhour.get(wl_hour.getCurrentItem()) + ":" + listminute.get(wl_minute.getCurrentItem());
                    // The return time must be at least four hours after the start. On failure the
                    // earlier end is kept and the dialog stays open, so the user can pick again.
                    if (TimeUtils.getBetweenDayNumberHour(start, newEnd) < 4) {
                        ToastUtil.showToast("用车时间不能少于四个小时");
                        return;
                    }
                    // IsStart is left false here, so the screen stays in return mode.
                    end = newEnd;
                    endDate = date;
                    endTimestamp = TimeUtils.dateToStamp(end, "yyyy-MM-dd HH:mm");
                    endTime = TimeUtils.stampToDate(endTimestamp, "MM月dd日 HH:mm");
                    tv_end_time.setText(endTime);
                    // With both times set, the total row replaces btn_confirm_01.
                    btn_confirm_01.setVisibility(View.GONE);
                    rl_heji.setVisibility(View.VISIBLE);
                }
                // Refreshes the total for either branch; it is skipped when a new pick-up has just
                // dropped the return.
                if (start != null && end != null) {
                    tv_final_sel_time.setText(TimeUtils.getBetweenDayNumber(start, end));
                }
                isCancel = false;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The listener's dialog parameter hides the outer dialog variable; neither is used inside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isCancel) {
                    mnCalendarVertical.cancelDate();
                    mnCalendarVertical.notifyDataSetChanged();
                } else {
                    // isCancel is one field shared by every dialog, so it has to be true again
                    // before the next dialog opens.
                    isCancel = true;
                    mnCalendarVertical.confirmDate();
                    mnCalendarVertical.notifyDataSetChanged();
                }
            }
        });
    }
}
