package com.acme.travelbox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the car rental time picker, and the time left to pay an order. Time stamps are
 * milliseconds as decimal strings; the between-methods take "yyyy-MM-dd HH:mm" texts.
 */
public class TimeUtils {

    private static final String PICKER_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Parses the text with the pattern; "" when it does not match.
     */
    public static String dateToStamp(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    public static String stampToDate(String stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Whole hours from start to end.
     */
    public static long getBetweenDayNumberHour(String start, String end) {
        return minutesBetween(start, end) / 60;
    }

    /**
     * The span from start to end as days and hours, e.g. "2天3小时"; a part hour counts as a
     * whole one.
     */
    public static String getBetweenDayNumber(String start, String end) {
        long hours = (minutesBetween(start, end) + 59) / 60;
        long days = hours / 24;
        hours = hours % 24;
        return days > 0 ? (hours > 0 ? days + "天" + hours + "小时" : days + "天") : hours + "小时";
    }

    /**
     * Time left as "mm:ss", or "hh:mm:ss" when more than an hour (3,600,000 ms) is left.
     */
    public static String timeLeft(long mills) {
        long seconds = mills / 1000;
        if (mills > 3600000) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static long minutesBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(PICKER_FORMAT, Locale.CHINA);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
