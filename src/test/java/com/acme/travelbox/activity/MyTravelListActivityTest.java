/*
 * Drives the app in Robolectric from the main screen's Self tab into the my-travels list and
 * checks where its rows lead: a created activity leads to its sign-up statistics, and a joined
 * expert activity leads to its detail. Each test logs in through LoginActivityTest.logIn and opens
 * the list with openMyTravels on the pager page it needs. It then finds a row by its shown text
 * with rowShowing, which builds on texts. Before each test, setup takes the test server's Store
 * and clears UserInfo, so a test can add users and orders before it logs in; teardown closes the
 * screens AppDriver opened.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.HeaderImageView;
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

@RunWith(RobolectricTestRunner.class)
public class MyTravelListActivityTest {

    /**
     * Users and orders a test adds here are what its later login and list screen are expected to
     * find.
     */
    private Store mStore;

    @Before
    public void startLoggedOut() throws Exception {
        // Taken before UserInfo.clear, so every test starts logged out against the same Store and
        // logs in by itself.
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        // Runs after each test, passing or failing, so screens opened by one test do not carry
        // into the next.
        AppDriver.close();
    }

    /** Self tab → "my travel" row → MyTravelListActivity, on the given page of its pager. */
    private static Activity openMyTravels(int page) throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        // Lets the tab switch settle so the Self fragment's menu list exists before it is looked
        // up.
        AppDriver.idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Menu rows are matched by item id against this integer resource rather than by position,
        // so the lookup holds if rows move.
        int myTravel = main.getResources().getInteger(R.integer.action_self_menu_my_travl);
        // Starts past the header views, because positions count headers too; every row whose id
        // matches is tapped, and the loop goes on after a match.
        for (int position = menu.getHeaderViewsCount(); position < menu.getCount(); position++) {
            if (menu.getItemIdAtPosition(position) == myTravel) {
                AppDriver.tapItem(menu, position);
            }
        }
        AppDriver.idle();
        // The page is set only after the screen opened by the tap is taken, with smooth scrolling
        // off (false), and then idled so the page's views exist before the caller reads them.
        Activity travels = AppDriver.follow(main);
        ((ViewPager) travels.findViewById(R.id.order_viewpager)).setCurrentItem(page, false);
        AppDriver.idle();
        return travels;
    }

    /**
     * Gathers the text of every TextView under root, in the order AppDriver.collect fills the
     * list; used both to check whole screens and to match single rows.
     */
    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The row of a list that shows the given text, scrolling a RecyclerView to each row in turn. */
    private static View rowShowing(ViewGroup list, String text) {
        // A RecyclerView has children only for rows in view, so it is scrolled to each adapter
        // position in turn; any other ViewGroup is searched once over its current children. For an
        // adapter of 3 rows the loop scrolls to 0, 1 and 2 and checks the children after each.
        int rows = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int position = 0; position < rows; position++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(position);
                // Renders a frame so the scroll takes effect and the children reflect the new
                // position before they are searched.
                ScreenText.frame();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached when no child showed the text at any position, failing the test with the text
        // that was sought.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void myCreatedActivitiesLeadToTheirSignUpStatistics() throws Exception {
        // Page 0 of the pager is the list of activities this user created, and the expected title
        // must be among the screen's texts.
        LoginActivityTest.logIn("13800000001", "123456");
        Activity travels = openMyTravels(0);
        assertTrue(texts(travels.getWindow().getDecorView()).contains("龙井村采茶"));

        List<RecyclerView> lists = new ArrayList<>();
        // The first RecyclerView found on the screen is taken as the created-activities list.
        AppDriver.collect(travels.getWindow().getDecorView(), RecyclerView.class, lists);
        // Taps the statistics control inside the matching row, not the row itself, so the screen
        // that opens is the statistics one.
        AppDriver.tap(rowShowing(lists.get(0), "富春江露营").findViewById(R.id.join_statistic));
        AppDriver.idle();
        Activity statistic = AppDriver.follow(travels);

        assertEquals(ActivityStatisticActivity.class, statistic.getClass());
        assertTrue(texts(statistic.getWindow().getDecorView()).contains("13800000002"));
        // 小海 is no expert: his picture bears no expert mark
        assertFalse(((HeaderImageView) Screens.row(ScreenText.find(statistic, "13800000002"))
                .findViewById(R.id.user_head)).isDaren());
        // Back is tapped on each screen in turn, top first; both must then be finishing.
        AppDriver.tap(statistic.findViewById(R.id.back_btn));
        AppDriver.tap(travels.findViewById(R.id.back_btn));
        assertTrue(statistic.isFinishing() && travels.isFinishing());
    }

    @Test
    public void aJoinedExpertActivityOpensItsDetail() throws Exception {
        // A copy of a seeded user under a new id and mobile, so the test logs in as a user with
        // its own order and the seeded user stays as it was; the password is the copied one.
        JsonObject user = mStore.userByMobile("13800000002").deepCopy();
        user.addProperty("userid", "621");
        user.addProperty("mobile", "13800000621");
        mStore.rows("users").add(user);
        // An order of type "ex" linking the new user to activity EA2, so that activity is expected
        // among the user's joined travels on page 1.
        JsonObject order = new JsonObject();
        order.addProperty("orderid", "EX621");
        order.addProperty("type", "ex");
        order.addProperty("userid", "621");
        order.addProperty("activityid", "EA2");
        order.addProperty("count", 1);
        order.addProperty("status", "0");
        order.addProperty("datetime", "2026-12-02 09:00");
        mStore.rows("orders").add(order);
        LoginActivityTest.logIn("13800000621", "123456");

        Activity travels = openMyTravels(1);
        // Of the ListViews on the screen, the last one with any rows is kept, so the joined list
        // must be the only non-empty one.
        ListView joined = null;
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(travels.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            joined = list.getCount() > 0 ? list : joined;
        }
        // Not a RecyclerView, so rowShowing searches only this list's present children, once.
        View row = rowShowing(joined, "紫金港夜跑");
        AppDriver.tap(row);
        AppDriver.idle();
        Activity detail = AppDriver.follow(travels);

        // The detail is the expert one, and its buy button reads as signed up because the order
        // exists.
        assertEquals(DarenActivityDetailActivity.class, detail.getClass());
        assertEquals("紫金港夜跑", ((TextView) detail.findViewById(R.id.travel_title)).getText().toString());
        assertEquals("已报名", ((TextView) detail.findViewById(R.id.buy)).getText().toString());
    }
}
