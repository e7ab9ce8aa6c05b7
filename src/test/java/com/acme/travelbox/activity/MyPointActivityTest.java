/*
 * Tests of the points screen for a new user added to the Store with 120 credit before each test.
 * The test opens the screen through the Self tab's menu row, marked by its item id. It finds each
 * mission's button by the PointMissionBean in its tag, taps it, and checks the shown points, the
 * user row and what each mission opens. The user row is held in mUser, so server changes to the
 * credit can be read straight from it.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.bean.PointDetailBean;
import com.acme.travelbox.bean.PointMissionBean;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPointActivityTest {

    private Store mStore;
    private JsonObject mUser;

    /** A user of its own with 120 points and nothing done today, logged in. */
    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        // Takes two digits from the users table's size to make a fresh mobile. For example, 5
        // users give "13800001605". From 100 users on, it grows to 12 digits.
        String mobile = "138000016" + String.format("%02d", mStore.rows("users").size());
        // deepCopy keeps user 100's own row unchanged while the copy takes its password, so
        // "123456" logs the new user in.
        mUser = mStore.userByMobile("13800000000").deepCopy();
        // substring(9) is the two-digit suffix, so that mobile gives userid "1605".
        mUser.addProperty("userid", "16" + mobile.substring(9));
        mUser.addProperty("mobile", mobile);
        mUser.addProperty("credit", "120");
        // The object itself goes into the Store, so the server's later credit update shows in
        // mUser.
        mStore.rows("users").add(mUser);
        LoginActivityTest.logIn(mobile, "123456");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Self tab → the My points row of its menu. */
    private static Activity openPoints() throws Exception {
        Activity main = OrderListActivityTest.openSelf();
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(main.getWindow().getDecorView(), ListView.class, lists);
        // The row is found by its integer item id, not its text.
        long id = main.getResources().getInteger(R.integer.action_self_menu_my_vantages);
        for (ListView list : lists) {
            // isShown skips lists on hidden tabs. The loop keeps going after a tap, so each
            // matching row in shown lists is tapped.
            for (int i = 0; list.isShown() && i < list.getCount(); i++) {
                if (list.getItemIdAtPosition(i) == id) {
                    AppDriver.tapItem(list, i);
                }
            }
        }
        AppDriver.idle();
        return AppDriver.follow(main);
    }

    /** The button of the mission of a type. */
    private static TextView missionButton(Activity points, int type) {
        List<RecyclerView> lists = new ArrayList<>();
        AppDriver.collect(points.getWindow().getDecorView(), RecyclerView.class, lists);
        // laid out at its width and tall enough for every mission, as scrolling would show them
        RecyclerView list = lists.get(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // At its real height the RecyclerView binds only the missions that fit. A 5000-pixel
        // layout makes it bind every mission, so each button exists.
        list.layout(0, 0, list.getWidth(), 5000);
        List<TextView> buttons = new ArrayList<>();
        AppDriver.collect(list, TextView.class, buttons);
        for (TextView button : buttons) {
            // The tag is the PointMissionBean bound to the button, which gives the mission's type.
            if (button.getId() == R.id.action_do_mission && ((PointMissionBean) button.getTag()).getType() == type) {
                return button;
            }
        }
        // Fails the test, naming the type that no button had.
        throw new AssertionError("no mission of type " + type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDailySignInAddsPointsOnceAndTheHistoryListsIt() throws Exception {
        Activity points = openPoints();
        assertEquals("120", text(points, R.id.point));

        AppDriver.tap(missionButton(points, 1));
        AppDriver.idle();

        // Signing in adds 5 points, so 120 becomes 125, both on screen and in the user's Store
        // row.
        assertEquals("125", text(points, R.id.point));
        assertEquals("125", mUser.get("credit").getAsString());
        assertFalse(missionButton(points, 1).isEnabled());
        // opened again the same day, the sign-in is done
        Activity again = openPoints();
        assertEquals("已签到", missionButton(again, 1).getText().toString());
        assertFalse(missionButton(again, 1).isEnabled());

        Activity history = AppDriver.click(again, "point_container");
        assertEquals(MyPointDetailsActivity.class, history.getClass());
        // The history must hold a sign-in entry of +5 points.
        assertTrue(OrderListActivityTest.listed(history, item -> item instanceof PointDetailBean
                && "每日签到".equals(((PointDetailBean) item).getTitle()) && "+5".equals(((PointDetailBean) item).getPoint())));
    }

    @Test
    public void theOtherMissionsOpenTheirScreens() throws Exception {
        Activity points = openPoints();

        AppDriver.tap(missionButton(points, 2));
        // Missions 2 and 6 start PublishTravelsActivity and AdvancedSearchActivity. Mission 4's
        // button only has to be visible.
        assertEquals(PublishTravelsActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(missionButton(points, 6));
        assertEquals(AdvancedSearchActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, missionButton(points, 4).getVisibility());
    }
}
