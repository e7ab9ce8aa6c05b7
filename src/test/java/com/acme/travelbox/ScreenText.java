package com.acme.travelbox;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and taps a screen by the texts it shows, for the tests of list screens: a row is found by
 * its text, scrolling the lists (and the lists in their rows) through when it isn't on screen.
 */
public final class ScreenText {

    private ScreenText() {
    }

    /** The texts of the views an activity shows. */
    public static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row that shows a text (the nearest clickable view around it) and follows what it opens. */
    public static Activity click(Activity activity, String text) throws ClassNotFoundException {
        View row = search(activity, text, new HashSet<RecyclerView>());
        if (row == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
        return AppDriver.follow(activity);
    }

    /** Whether the text is on the screen, or in a row of one of its lists. */
    public static boolean has(Activity activity, String text) {
        return search(activity, text, new HashSet<RecyclerView>()) != null;
    }

    private static View search(Activity activity, String text, Set<RecyclerView> tried) {
        View row = find(activity, text);
        List<RecyclerView> lists = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            if (row != null || !list.isShown() || list.getAdapter() == null || !tried.add(list)) {
                continue;
            }
            for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppDriver.idle();
                row = search(activity, text, tried);
            }
        }
        return row;
    }

    private static View find(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }
}
