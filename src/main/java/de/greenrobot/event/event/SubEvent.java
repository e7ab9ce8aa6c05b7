/*
 * Base for events that report a sub class and optional tag.
 */
package de.greenrobot.event.event;

public abstract class SubEvent {
    public static final String sEmpty = "";

    public abstract Class<?> subClass();

    public String tag() {
        return sEmpty;
    }
}
