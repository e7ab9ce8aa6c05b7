package com.acme.travelbox;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.acme.travelbox.activity.LoginActivityTest;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finds and taps what a user sees on a screen by its text, after the screen has drawn a frame
 * (lists fill their rows on layout), scrolling the lists through when a row isn't on screen; and
 * logs in a user of a test's own.
 */
public final class ScreenText {

    private ScreenText() {
    }

    /** Lets the main looper's clock run on, so the pending frame lays the screen out. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.idle();
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        frame();
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row that shows the text (its nearest view that takes clicks); returns the screen then shown. */
    public static Activity tap(Activity activity, String text) throws ClassNotFoundException {
        frame();
        View view = search(activity, text, new HashSet<View>());
        while (view != null && !view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        AppDriver.tap(view);
        AppDriver.idle();
        return AppDriver.follow(activity);
    }

    /** Picks the row of a list (a menu's, say) whose item reads as the text. */
    public static void pick(AdapterView<?> list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(position)))) {
                AppDriver.tapItem(list, position);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** Adds a user of the test's own (a copy of user 100 under a new id and mobile) and logs it in. */
    public static JsonObject logInNewUser(String userid, String nickname) throws Exception {
        Store store = AppDriver.server().getStore();
        JsonObject user = store.userByMobile("13800000000").deepCopy();
        user.addProperty("userid", userid);
        user.addProperty("mobile", "13800000" + userid);
        user.addProperty("nickname", nickname);
        store.rows("users").add(user);
        LoginActivityTest.logIn("13800000" + userid, "123456");
        return user;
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
        View row = search(activity, text, new HashSet<View>());
        if (row == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row);
        AppDriver.idle();
        return AppDriver.follow(activity);
    }

    /** Whether the text is on the screen, or in a row of one of its lists. */
    public static boolean has(Activity activity, String text) {
        return search(activity, text, new HashSet<View>()) != null;
    }

    /** The shown view with the text, the lists on the screen scrolled row by row (as a user scrolls) until it shows. */
    private static View search(Activity activity, String text, Set<View> tried) {
        View row = findShown(activity, text);
        List<View> lists = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), RecyclerView.class, lists);
        AppDriver.collect(activity.getWindow().getDecorView(), AbsListView.class, lists);
        for (View list : lists) {
            if (row != null || !list.isShown() || !tried.add(list)) {
                continue;
            }
            int rows = list instanceof AbsListView ? ((AbsListView) list).getCount()
                    : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
            for (int i = 0; row == null && i < rows; i++) {
                if (list instanceof AbsListView) {
                    ((AbsListView) list).setSelection(i);
                } else {
                    ((RecyclerView) list).scrollToPosition(i);
                }
                AppDriver.layOutWindow(list);
                AppDriver.idle();
                row = search(activity, text, tried);
            }
        }
        return row;
    }

    private static View findShown(Activity activity, String text) {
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
