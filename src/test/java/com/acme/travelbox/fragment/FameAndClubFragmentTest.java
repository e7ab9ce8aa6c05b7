/*
 * Drives the main screen's fourth tab against the store held by AppDriver's server. logIn makes
 * and logs in a user before each test. openDaren switches the tab host, page turns the view pager
 * and returns that page's view, and fragment reads the page's fragment from the pager's
 * TwoFragmentAdapter. The test reads row texts through Screens helpers and taps follow buttons and
 * rows. It then checks the store, the refreshed list and the screens reached through
 * AppDriver.follow. closeScreens ends every test with AppDriver.close.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.FameActivity;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FameAndClubFragmentTest {

    /**
     * The tests read collections from this store to check what tapping follow wrote.
     */
    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        // UserInfo is cleared before the new user is made and logged in with 13900003001, so a
        // login from an earlier test does not carry over.
        UserInfo.clear();
        Screens.newUser(mStore, "3001", "达人迷");
        Screens.logIn("13900003001");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** MainActivity on its fourth tab, the Daren tab, with its pager. */
    private static Activity openDaren() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(3);
        AppDriver.idle();
        return main;
    }

    private static View page(Activity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Passing false turns the page without smooth scrolling. The page's view is read only
        // after AppDriver.idle has run.
        pager.setCurrentItem(position, false);
        AppDriver.idle();
        return fragment(main, position).getView();
    }

    @Test
    public void listsExpertsCarpoolsAndClubsAndFollowsAnExpert() throws Exception {
        Activity main = openDaren();

        View experts = page(main, 0);
        List<String> shown = Screens.texts(experts);
        assertTrue(shown.toString(), shown.contains("林间"));
        assertFalse(shown.contains("拼车老周"));
        // The count is read before following, so the refresh below can be checked against this
        // value plus one.
        int fans = fans(experts, "林间");
        AppDriver.tap(Screens.row(Screens.text(experts, "林间")).findViewById(R.id.follow));
        AppDriver.idle();
        // The follow must appear in the store as a collections row for user 3001 whose objectid is
        // 180.
        assertEquals("180", mStore.find("collections", "userid", "3001").get("objectid").getAsString());
        // pulled down, the list shows the new fan
        ((FameListFragment) fragment(main, 0)).onPullDownToRefresh(null);
        AppDriver.idle();
        // The same experts view is read again, so this passes only if the pull-down redraws its
        // rows in place.
        assertEquals(fans + 1, fans(experts, "林间"));
        AppDriver.tap(Screens.row(Screens.text(experts, "林间")));
        assertEquals(FameActivity.class, AppDriver.follow(main).getClass());

        // Page 1 lists 拼车老周, who is not shown on page 0.
        assertTrue(Screens.texts(page(main, 1)).contains("拼车老周"));

        View clubs = page(main, 2);
        AppDriver.tap(Screens.row(Screens.text(clubs, "湖畔户外")));
        Activity club = AppDriver.follow(main);
        assertEquals(ClubDetailsActivity.class, club.getClass());

        // the search box, which the search button opens, filters the expert list by name
        experts = page(main, 0);
        // The search button opens the box. The text is then set and start_search is tapped, all on
        // the main activity, and the page-0 view read earlier is checked again.
        AppDriver.tap(main.findViewById(R.id.topic_search_btn));
        ((EditText) main.findViewById(R.id.title_search_text)).setText("阿");
        AppDriver.tap(main.findViewById(R.id.start_search));
        AppDriver.idle();
        shown = Screens.texts(experts);
        assertTrue(shown.contains("阿山"));
        assertFalse(shown.contains("林间"));
    }

    /** The fan count that the row of an expert shows. */
    private static int fans(View list, String name) {
        // Finds the row that holds the name and reads that row's fame_fans_num text.
        String text = ((TextView) Screens.row(Screens.text(list, name)).findViewById(R.id.fame_fans_num)).getText().toString();
        // The number is whatever follows the full-width colon '：'. For example, a text ending in
        // '：12' gives 12. If there is no colon, indexOf returns -1 and the whole text is parsed.
        return Integer.parseInt(text.substring(text.indexOf('：') + 1));
    }

    private static UnifySearchLoadingFragment fragment(Activity main, int position) {
        // getItem returns the UnifySearchLoadingFragment at that position. The cast to
        // FameListFragment in the test relies on position 0 being one.
        return ((FameAndClubFragment.TwoFragmentAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(position);
    }
}
