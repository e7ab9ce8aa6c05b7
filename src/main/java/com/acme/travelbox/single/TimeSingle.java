/*
 * Keeps one process-wide TimeBean, created together with the lazily built singleton. With no
 * setter, every caller gets the same bean.
 */
package com.acme.travelbox.single;

public class TimeSingle {
    private TimeBean timeBean = new TimeBean();

    public TimeBean getTimeBean() {
        return timeBean;
    }

    private TimeSingle() {
    }

    public static TimeSingle getInstance() {
        return NestClass.instance;
    }

    public static class NestClass {
        private static TimeSingle instance = new TimeSingle();
    }
}
