/*
 * Formats a millisecond count as a clock string, dropping the hour part when it is zero and
 * zero-padding single digits.
 */
package com.acme.travelbox.media;

public class Formatter {
    public static String formatTime(int ms) {
        int ss = 1000;

        int second = (ms / ss) % 60;
        int minute = ((ms / ss) / 60) % 60;
        int hour = ((ms / ss) / 60) / 60;

        String strTime = "";

        // Example: 3723000 ms is 1 h 2 min 3 s, giving "01:02:03"; 65000 ms gives "01:05"; hours
        // above 9 print without padding.
        if (hour > 9) {
            strTime += hour + ":";
        } else if (hour > 0) {
            strTime += "0" + hour + ":";
        }
        if (minute > 9) {
            strTime += minute + ":";
        } else if (minute > 0) {
            strTime += "0" + minute + ":";
        } else {
            strTime += "00:";
        }
        if (second > 9) {
            strTime += second;
        } else if (second > 0) {
            strTime += "0" + second;
        } else {
            strTime += "00";
        }

        return strTime;
    }
}
