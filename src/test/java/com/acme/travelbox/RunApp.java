/*
 * Launches the app's launcher screen under Robolectric with native drawing, then walks a chain of
 * screens given by the click property. The local `activity` is the only state. show runs on the
 * first screen and again after each click that returns a new screen. A click that returns null
 * leaves the current screen in place, so the next name is tried on that same screen.
 */
package com.acme.travelbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): {@code mvn -q test -Dtest=RunApp [-Dclick=id,id...]}. Starts the
 * stand-in server, launches the manifest's launcher activity, prints the visible view tree of each
 * screen and saves it as target/screens/<Activity>.png, then clicks the named views in turn.
 * Not named *Test, so the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + AppDriver.server().getAddress());
        // follow is given the launched activity and returns the screen then shown, which may be
        // one that the launcher started.
        Activity activity = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        show(activity);
        // With the property unset, the default "" splits into one empty entry, which the check
        // below skips. So does the empty middle entry of "a,,b".
        for (String idName : System.getProperty("click", "").split(",")) {
            if (idName.trim().isEmpty()) {
                continue;
            }
            System.out.println("== click " + idName.trim());
            Activity next = AppDriver.click(activity, idName.trim());
            // A null from click means no view with that id name was found. The message then names
            // the screen that is still current.
            if (next == null) {
                System.out.println("no view " + idName.trim() + " on " + activity.getClass().getSimpleName());
            } else {
                activity = next;
                show(activity);
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that is not laid out
        // yet (0×0) gets a 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name, so reaching the same activity
        // twice overwrites its earlier picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is left out together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are printed (View.NO_ID is -1). An id with no resource entry makes the
        // lookup throw, and the number is printed instead.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
