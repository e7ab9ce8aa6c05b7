/*
 * Drives the app from its launcher intent through the guide pages into MainActivity under
 * Robolectric. It checks that the first theme in the server's store shows on the find tab. It then
 * checks that each bottom tab hosts the fragment class at the same index of
 * Config.MAIN_CONTENT_FRAGMENT. AppDriver.close runs after each test.
 */
package com.acme.travelbox;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void launcherLeadsThroughTheGuideToTheFindTabWithTheServersThemesAndFourMoreTabs() throws Exception {
        Store store = AppDriver.server().getStore();
        Activity activity = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        // the user swipes to the guide's last page, where the way in shows
        ViewPager pages = (ViewPager) activity.findViewById(R.id.guidePages);
        // Jumps straight to the last page (index count − 1) without animation, where the way in is
        // shown.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.idle();
        activity = AppDriver.click(activity, "guide_in");

        assertTrue(activity instanceof MainActivity);
        assertTrue(texts(activity).contains(store.rows("themes").get(0).getAsJsonObject().get("themename").getAsString()));

        // each of the five tabs shows its fragment
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(R.id.bottom_tabHost);
        // Counting down from 4 makes every call switch away from the tab set just before, and the
        // loop ends back on tab 0.
        for (int i = 4; i >= 0; i--) {
            tabs.setCurrentTab(i);
            AppDriver.idle();
            // Each tab's fragment is found by the current tab's tag.
            assertEquals(Config.MAIN_CONTENT_FRAGMENT[i], ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(tabs.getCurrentTabTag()).getClass());
        }
    }

    /**
     * Unlike the shown-only helpers, this keeps the text of every TextView, hidden or not.
     */
    static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
