/*
 * Checks the theme web page for theme 5, reached through the app's own screens by a user who has
 * already collected it. It covers the URL loaded, the collect toggle in both directions, the share
 * popup and the back arrow. Setup seeds user 2001 and one collection row straight into the server
 * store, logs in, and walks from the Self tab through my collections to the theme. collected()
 * scans the same store rows that the toggle changes, so the checks see the server's state and not
 * only the toasts.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailWebActivityTest {

    private Store mStore;
    private Activity mTheme;

    /**
     * A user who collected theme 5 opens it as a user does: Self tab, My collections, the 专题 tab,
     * the collected subject's row.
     */
    @Before
    public void openTheTheme() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        // Seeds user 2001 directly in the store; the log-in below uses mobile 13900002001 for this
        // user.
        Screens.newUser(mStore, "2001", "专题迷");
        // The row holds user 2001, type 1, object 5 and a fromtime; collected() matches on the
        // first three fields.
        JsonObject collection = new JsonObject();
        collection.addProperty("userid", "2001");
        collection.addProperty("type", "1");
        collection.addProperty("objectid", "5");
        collection.addProperty("fromtime", "1");
        // Added straight to the rows so that the theme opens already collected.
        mStore.rows("collections").add(collection);
        Screens.logIn("13900002001");
        Activity main = FollowActivityTest.openSelf();
        Screens.clickItem(Screens.text(main, "我的收藏"));
        Activity collections = AppDriver.follow(main);
        AppDriver.tap(Screens.text(collections, "专题"));
        // the tab scrolls the pager to its page as the screen draws
        Screens.wait(1000);
        // Draws the window into an offscreen 360 by 640 bitmap, the drawing the comment above
        // relies on, so the subject row is laid out for the click below.
        collections.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        Screens.clickItem(Screens.text(collections, "亲子游专题"));
        mTheme = AppDriver.follow(collections);
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * True if any row links user 2001 to object 5 with type 1; duplicate rows still give a single
     * true.
     */
    private boolean collected() {
        for (JsonElement row : mStore.rows("collections")) {
            JsonObject collection = row.getAsJsonObject();
            if ("2001".equals(collection.get("userid").getAsString()) && "1".equals(collection.get("type").getAsString())
                    && "5".equals(collection.get("objectid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsTheThemesPageAndCollectsIt() {
        assertEquals(ThemeDetailWebActivity.class, mTheme.getClass());
        WebView page = (WebView) mTheme.findViewById(R.id.webview);
        // The URL is the configured server address followed by /h5/theme and the theme id.
        assertEquals(Config.getIpAddress() + "/h5/theme?id=5", shadowOf(page).getLastLoadedUrl());
        // The collect button must be visible before the taps below can reach it.
        assertEquals(View.VISIBLE, mTheme.findViewById(R.id.favor).getVisibility());

        // collected already: the first tap takes it back, the second collects it again
        AppDriver.tap(mTheme.findViewById(R.id.favor));
        AppDriver.idle();
        assertEquals(mTheme.getString(R.string.remove_favor_success), ShadowToast.getTextOfLatestToast());
        // The store row is gone, so the tap reached the server and did not only show a toast.
        assertFalse(collected());
        AppDriver.tap(mTheme.findViewById(R.id.favor));
        AppDriver.idle();

        assertEquals(mTheme.getString(R.string.favor_success), ShadowToast.getTextOfLatestToast());
        assertTrue(collected());

        // the bar's share opens the share board, and its back arrow leaves the page
        AppDriver.tap(mTheme.findViewById(R.id.share));
        AppDriver.idle();
        // The share board is expected as the application's latest popup window, still showing.
        assertTrue(shadowOf(TravelboxApplication.getAppInstance()).getLatestPopupWindow().isShowing());
        AppDriver.tap(mTheme.findViewById(R.id.back_btn));
        // The back arrow finishes the theme screen.
        assertTrue(mTheme.isFinishing());
    }
}
