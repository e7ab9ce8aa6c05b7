package com.acme.travelbox.widget.mycalender;

/**
 * Which date the rental calendar is picking: true for the pick-up (start) date, false for the
 * return (end) date. Set by the time selection screen, read by MNCalendarVertical on a tap.
 */
public class ChoiceTimeConfig {

    public static boolean IsStart = true;
}
