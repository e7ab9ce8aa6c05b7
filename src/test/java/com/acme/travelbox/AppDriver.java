package com.acme.travelbox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.server.StandInServer;
import com.acme.travelbox.util.PreferenceUtil;
import com.path.android.jobqueue.JobManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, for RunApp and the tests.
 */
public final class AppDriver {

    private static StandInServer sServer;
    private static final List<ActivityController<? extends Activity>> sLaunched = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Starts the stand-in server once per sandbox on a free port and points the app's server
     * address setting at it (Config reads it when it is first used).
     */
    public static StandInServer server() throws IOException {
        if (sServer == null) {
            sServer = StandInServer.start(0);
        }
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_IP_ADDRESS, sServer.getAddress());
        return sServer;
    }

    /**
     * Runs the main looper until the jobs have answered: no job waits, the server is answering none
     * and nothing new has reached the looper for half a second (at most ten seconds).
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            looper.idle();
            boolean busy = TravelboxApplication.getAppInstance().getJobManager().count() > 0 || !looper.isIdle()
                    || sServer != null && sServer.isAnswering();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        looper.idle();
    }

    /** The launcher intent of the manifest, with the activity it resolves to. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TravelboxApplication.getAppContext().getPackageName());
        ResolveInfo info = TravelboxApplication.getAppContext().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Clicks the view with the given id name, as a user would: when it isn't on screen, a pager
     * is moved to each page in turn until the view shows. Returns the activity shown
     * afterwards, or null when there is no such view.
     */
    public static Activity click(Activity activity, String idName) throws ClassNotFoundException {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        List<ViewPager> pagers = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), ViewPager.class, pagers);
        for (ViewPager pager : pagers) {
            for (int page = 0; (view == null || !onScreen(view)) && pager.getAdapter() != null && page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                idle();
                view = activity.findViewById(id);
            }
        }
        if (view == null) {
            return null;
        }
        tap(view);
        idle();
        return follow(activity);
    }

    /**
     * Touches a view as a user does; every click of the tests goes through here. The window is laid
     * out at the device's size and a list or scroll view around the view is scrolled to it; the view
     * must then be shown, be more than 0 px each way, lie inside the window and show something (a
     * text view its text or a picture behind it, an input box its hint or its own field line, an image view a picture or a
     * background, a row something in it), or the
     * test fails. A row of a list that takes no clicks itself is clicked as the list's item.
     */
    public static void tap(View view) {
        view = inScrolledRow(view);
        layOutWindow(view);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOutWindow(view);
        String name = describe(view);
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(name + " can't be touched: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " px");
        }
        if (!insideWindow(view)) {
            throw new AssertionError(name + " lies outside the window");
        }
        if (!showsSomething(view)) {
            throw new AssertionError(name + " shows no text or picture");
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Scrolls a list to the row at a position, as a user does, and taps that row. */
    public static void tapItem(AdapterView<?> list, int position) {
        tap(row(list, position));
    }

    /** The row at a position of a list, the list scrolled to it and laid out as the window is. */
    public static View row(AdapterView<?> list, int position) {
        layOutWindow(list);
        list.setSelection(position);
        layOutWindow(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " of " + describe(list) + " doesn't show");
        }
        return row;
    }

    /**
     * A view in a row of a list, once the list is scrolled to that row at the device's size: the row
     * is laid out anew there (a list makes rows only for what it shows), so the view is its like in
     * the row shown, found by its id. Any other view is itself.
     */
    private static View inScrolledRow(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!(row.getParent() instanceof AdapterView)) {
            return view;
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        if (position == AdapterView.INVALID_POSITION) {
            return view;
        }
        View shown = row(list, position);
        View like = shown == row || view == row ? shown : shown.findViewById(view.getId());
        return shown == row ? view : like != null ? like : view;
    }

    /** Measures and lays out the window of a view at the device's size, as its window's own size asks. */
    static void layOutWindow(View view) {
        View root = view.getRootView();
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        root.measure(windowSpec(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width, metrics.widthPixels),
                windowSpec(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height, metrics.heightPixels));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static int windowSpec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** Whether the view shows inside its window, laid out at the device's size (a pager's page beside the shown one doesn't). */
    private static boolean onScreen(View view) {
        layOutWindow(view);
        return view.isShown() && insideWindow(view);
    }

    /** Whether some of the view is left on screen once each view around it has clipped it. */
    private static boolean insideWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect shown = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View around = (View) parent;
            around.getLocationInWindow(at);
            if (!shown.intersect(at[0], at[1], at[0] + around.getWidth(), at[1] + around.getHeight())) {
                return false;
            }
        }
        return true;
    }

    private static boolean showsSomething(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Drawable[] drawables = text.getCompoundDrawables();
            return text.getText().length() > 0 || text instanceof EditText && (text.getHint() != null || text.getBackground() != null)
                    || text.getBackground() instanceof BitmapDrawable
                    || drawables[0] != null || drawables[1] != null || drawables[2] != null || drawables[3] != null;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view.getBackground() != null || !(view instanceof ViewGroup)) {
            return view.getBackground() != null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.isShown() && child.getWidth() > 0 && child.getHeight() > 0 && showsSomething(child)) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        try {
            return view.getId() > 0 ? name + " #" + view.getResources().getResourceEntryName(view.getId()) : name;
        } catch (RuntimeException e) {
            return name;
        }
    }

    /** Adds the views of a type in a view tree to a list. */
    public static <V> void collect(View view, Class<? extends V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Creates, starts and resumes the activity an intent names, and lets its jobs answer. Its jobs
     * wait until it is shown, as the server's answers do on a device: screens set up their title
     * bars when the bar is attached to the window.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        JobManager jobs = TravelboxApplication.getAppInstance().getJobManager();
        jobs.stop();
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(type, intent).setup();
        } finally {
            jobs.start();
        }
        sLaunched.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Pauses, stops and destroys the launched activities, newest first, as leaving the app does: a
     * test calls it last, so no screen of it stays subscribed to EventBus or counting down in the
     * tests that follow (the sandbox, with the bus and the server, is shared between them).
     */
    public static void close() {
        for (int i = sLaunched.size() - 1; i >= 0; i--) {
            sLaunched.get(i).pause().stop().destroy();
        }
        sLaunched.clear();
        idle();
        // nineoldandroids keeps the handler that runs its animations in a static field, made on the
        // main looper of the test that animated first; the next test makes its own on its looper
        try {
            Field handler = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField("sAnimationHandler");
            handler.setAccessible(true);
            ((ThreadLocal<?>) handler.get(null)).remove();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** The activity that the given one started last, launched, or the given one when it started none. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            activity = launch(next);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }
}
