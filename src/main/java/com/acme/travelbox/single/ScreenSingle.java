/*
 * Keeps one process-wide ScreenBean behind a lazily created singleton. setScreenBean swaps the
 * shared bean for every caller that reads it afterwards.
 */
package com.acme.travelbox.single;

public class ScreenSingle {
    private ScreenBean screenBean = new ScreenBean();

    public ScreenBean getScreenBean() {
        return screenBean;
    }

    public void setScreenBean( ScreenBean screenBean ) {
        this.screenBean = screenBean;
    }

    private ScreenSingle(){}

    /**
     * The holder class is initialised only on the first getInstance() call, and the JVM runs that
     * initialisation once, so exactly one instance is built.
     */
    private static class NestClass{
        private static ScreenSingle instance = new ScreenSingle();
    }

    public static ScreenSingle getInstance(){
        return NestClass.instance;
    }
}
