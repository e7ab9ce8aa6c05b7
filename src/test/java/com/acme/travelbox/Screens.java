package com.acme.travelbox;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows, for the tests of the jobs between users and clubs: the texts in a view tree
 * (lists laid out first) and the row of a list that shows a text; and users of a test's own.
 */
public final class Screens {

    private Screens() {
    }

    /** The shown texts under a view, after the lists in it have laid out their rows. */
    public static List<String> texts(View root) {
        layOut(root);
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view (not an input box) under root whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        layOut(root);
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(root, TextView.class, views);
        for (TextView view : views) {
            if (view.isShown() && !(view instanceof android.widget.EditText) && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The view with the text, the lists under root scrolled row by row until it shows, or null. */
    public static TextView scrollTo(View root, String text) {
        List<AbsListView> lists = new ArrayList<>();
        AppDriver.collect(root, AbsListView.class, lists);
        TextView found = text(root, text);
        for (AbsListView list : lists) {
            for (int i = 0; found == null && list.isShown() && i < list.getCount(); i++) {
                list.setSelection(i);
                found = text(root, text);
            }
        }
        return found;
    }

    /** The row of a list (or recycler) that holds a view. */
    public static View row(View view) {
        View row = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof AbsListView || parent instanceof android.support.v7.widget.RecyclerView) {
                return row;
            }
            row = (View) parent;
        }
        return null;
    }

    /** Lets the given time pass on the main looper (for what the app posts delayed), then idles. */
    public static void wait(int millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        AppDriver.idle();
    }

    /**
     * Opens the activity that the given one started, as Android does: the one below is paused and
     * stopped first (screens that listen only while started then stop listening).
     */
    public static Activity open(Activity from) throws ClassNotFoundException {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(from);
        instrumentation.callActivityOnStop(from);
        return AppDriver.follow(from);
    }

    /** Back from a finished activity to the one below, which gets its result and is resumed. */
    public static void back(Activity to, Activity from) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(to);
        instrumentation.callActivityOnStart(to);
        instrumentation.callActivityOnResume(to);
        org.robolectric.shadows.ShadowActivity below = org.robolectric.Shadows.shadowOf(to);
        below.receiveResult(from.getIntent(), org.robolectric.Shadows.shadowOf(from).getResultCode(),
                org.robolectric.Shadows.shadowOf(from).getResultIntent());
        AppDriver.idle();
    }

    /** The first view of a type in a view tree. */
    public static <V> V collectFirst(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        AppDriver.collect(root, type, found);
        return found.get(0);
    }

    /** Clicks the item of a list (AdapterView) that shows a view, as a tap on the row does. */
    public static void clickItem(View view) {
        AppDriver.tap(row(view));
        AppDriver.idle();
    }

    /** The content of the popup window shown last (menus and input boxes of the app's own). */
    public static View popup() {
        return org.robolectric.Shadows.shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow().getContentView();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Measures and lays out a view tree on a tall screen, so lists make all their rows. */
    public static void layOut(View root) {
        View top = root.getRootView();
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY);
        top.measure(width, height);
        top.layout(0, 0, 480, 2400);
    }

    /**
     * Logs in through the log-in screen; what that screen starts on leaving (recorded app-wide) is
     * dropped, so the next screen a test follows is one that it opens.
     */
    public static void logIn(String mobile) throws Exception {
        com.acme.travelbox.activity.LoginActivityTest.logIn(mobile, "123456");
    }

    /** A new user of the store, copied from the seeded 13800000002, with its own id and mobile. */
    public static JsonObject newUser(Store store, String userId, String nickname) {
        JsonObject user = store.userByMobile("13800000002").deepCopy();
        user.addProperty("userid", userId);
        user.addProperty("mobile", "1390000" + userId);
        user.addProperty("nickname", nickname);
        store.rows("users").add(user);
        return user;
    }
}
