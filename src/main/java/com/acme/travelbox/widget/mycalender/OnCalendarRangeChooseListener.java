package com.acme.travelbox.widget.mycalender;

import java.util.Date;

/**
 * Told which day was tapped on MNCalendarVertical, as the start or the end of the range.
 */
public interface OnCalendarRangeChooseListener {

    void onStartDate(Date startDate);

    void onEndDate(Date endDate);
}
