/*
 * Tests of MyCollectionActivity for user 4001, whose collections are written straight into the
 * Store's "collections" rows. The pager's pages 0, 1 and 2 list type "0" trips, type "1" themes
 * and type "2" clubs. Uncollecting on a page removes the matching row, and tapping a club opens
 * ClubDetailsActivity.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** A collection of the user's, as collecting a trip, a theme page (a subject) or a club leaves it. */
    private void collected(String userId, String type, String objectId) {
        // Writes the row directly, without the app, so a test can set up collections before the
        // screen loads them.
        JsonObject row = new JsonObject();
        row.addProperty("userid", userId);
        row.addProperty("type", type);
        row.addProperty("objectid", objectId);
        row.addProperty("fromtime", "1");
        mStore.rows("collections").add(row);
    }

    @Test
    public void listsMyCollectedTripsAndThemesAndUncollectsOne() throws Exception {
        Screens.newUser(mStore, "4001", "收藏家");
        // Trip 2 goes on page 0 and theme 7 on page 1.
        collected("4001", "0", "2");
        collected("4001", "1", "7");
        Screens.logIn("13900004001");
        // Reuses the Self-tab helper from FollowActivityTest.
        Activity main = FollowActivityTest.openSelf();
        Screens.clickItem(Screens.text(main, "我的收藏"));
        Activity collections = AppDriver.follow(main);
        assertEquals(MyCollectionActivity.class, collections.getClass());

        assertNotNull(Screens.text(collections, "莫干山徒步"));
        AppDriver.tap(Screens.row(Screens.text(collections, "莫干山徒步")).findViewById(R.id.collect));
        AppDriver.idle();
        // After the trip is uncollected, the first row left for 4001 must be the type "1" theme.
        assertEquals("1", mStore.find("collections", "userid", "4001").get("type").getAsString());

        ((ViewPager) collections.findViewById(R.id.collection_viewpager)).setCurrentItem(1, false);
        AppDriver.idle();
        AppDriver.tap(Screens.row(Screens.text(collections, "杭州三日攻略")).findViewById(R.id.collect));
        AppDriver.idle();
        // With both collections undone, no row for 4001 is left.
        assertNull(mStore.find("collections", "userid", "4001"));

        // page 2 (俱乐部) lists the collected clubs
        collected("4001", "2", "1");
        ((ViewPager) collections.findViewById(R.id.collection_viewpager)).setCurrentItem(2, false);
        AppDriver.idle();
        AppDriver.tap(Screens.row(Screens.text(collections, "湖畔户外")));
        // Tapping the club's row must open its detail screen.
        assertEquals(ClubDetailsActivity.class, AppDriver.follow(collections).getClass());
    }
}
