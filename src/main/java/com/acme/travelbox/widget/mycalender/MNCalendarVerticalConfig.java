/*
 * Holds package-private display settings that MNCalendarVertical reads directly on each bind and
 * draw. The Builder fills one instance through chained setters, turning color strings into ints
 * with Color.parseColor. Any setting not given keeps the default set here.
 */
package com.acme.travelbox.widget.mycalender;

import android.graphics.Color;

/**
 * Look of MNCalendarVertical: colors (as "#rrggbb"), the month title format, whether the weekday
 * row is shown, and how many months from the current one are listed. Made with the Builder.
 */
public class MNCalendarVerticalConfig {

    /**
     * Controls both the weekday row and gridTop, so it also changes each month's height.
     */
    boolean showWeek = true;
    boolean showLunar;
    int colorWeek = Color.parseColor("#444444");
    /**
     * Pattern for SimpleDateFormat, applied with Locale.CHINA in MonthView.
     */
    String titleFormat = "yyyy年MM月";
    int colorTitle = Color.parseColor("#444444");
    int colorSolar = Color.parseColor("#444444");
    int colorBeforeToday = Color.parseColor("#999999");
    int colorRangeBg = Color.parseColor("#fff0de");
    int colorRangeText = Color.parseColor("#ffa940");
    int colorStartAndEndBg = Color.parseColor("#ffa940");
    int startEndTextColor = Color.WHITE;
    /**
     * Number of months listed: 6 shows the current month and the five after it.
     */
    int countMonth = 6;

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the
         * returned config.
         */
        private MNCalendarVerticalConfig mConfig = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showWeek(boolean showWeek) {
            mConfig.showWeek = showWeek;
            return this;
        }

        /**
         * Kept for the screens' configuration; lunar dates are not drawn.
         */
        public Builder setMnCalendar_showLunar(boolean showLunar) {
            mConfig.showLunar = showLunar;
            return this;
        }

        public Builder setMnCalendar_colorWeek(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, here
            // and in every other color setter.
            mConfig.colorWeek = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_titleFormat(String format) {
            mConfig.titleFormat = format;
            return this;
        }

        public Builder setMnCalendar_colorTitle(String color) {
            mConfig.colorTitle = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorSolar(String color) {
            mConfig.colorSolar = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorBeforeToday(String color) {
            mConfig.colorBeforeToday = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeBg(String color) {
            mConfig.colorRangeBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeText(String color) {
            mConfig.colorRangeText = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorStartAndEndBg(String color) {
            mConfig.colorStartAndEndBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCanendar_startEndTextColor(String color) {
            mConfig.startEndTextColor = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_countMonth(int countMonth) {
            // The adapter reads this again each time it is asked for its count; setConfig triggers
            // that through notifyDataSetChanged.
            mConfig.countMonth = countMonth;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return mConfig;
        }
    }
}
