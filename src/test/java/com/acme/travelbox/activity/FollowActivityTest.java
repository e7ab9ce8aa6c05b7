/*
 * Robolectric tests for the follow and fans screens, which are reached from tab index 4 of
 * MainActivity and run against the in-process test server. Each test logs in a user, opens that
 * tab and taps through the screens with the AppDriver and Screens helpers. It then checks what the
 * screens list and the rows the taps leave in the Store's "collections" table. setUp clears
 * UserInfo so a login from an earlier test never carries over, and closeScreens hands the opened
 * screens to AppDriver.close after each test.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /**
     * The server's Store, kept so the assertions can read the rows that the app's requests wrote.
     */
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mStore = AppDriver.server().getStore();
        // Clearing here means each test starts logged out and must log in its own user.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The Self tab of MainActivity. */
    static Activity openSelf() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        // setCurrentTab only queues the fragment switch, so idle() lets it run before callers look
        // up the tab's views. MyCollectionActivityTest reuses this helper, which is why it is
        // package-private and static.
        AppDriver.idle();
        return main;
    }

    @Test
    public void aFriendFoundAndFollowedIsInMyFollowList() throws Exception {
        // The next line logs in with 13900003401, the mobile this seeding is expected to give user
        // 3401.
        Screens.newUser(mStore, "3401", "交友者");
        Screens.logIn("13900003401");
        Activity main = openSelf();
        Screens.clickItem(Screens.text(main, "我的关注"));
        // AppDriver.follow returns the screen that main started from the tapped row.
        Activity follow = AppDriver.follow(main);
        assertEquals(FollowActivity.class, follow.getClass());

        AppDriver.tap(follow.findViewById(R.id.add_img));
        Activity add = Screens.open(follow);
        ((EditText) add.findViewById(R.id.title_search_text)).setText("小米");
        AppDriver.tap(add.findViewById(R.id.start_search));
        // The search answer comes from the server, so idle() must run before the result row can be
        // looked up.
        AppDriver.idle();
        AppDriver.tap(Screens.row(Screens.text(add, "小米")).findViewById(R.id.follow));
        AppDriver.idle();
        // Following writes a collections row for user 3401 whose objectid is the followed user's
        // id, 182.
        assertEquals("182", mStore.find("collections", "userid", "3401").get("objectid").getAsString());

        AppDriver.tap(add.findViewById(R.id.back_img));
        Screens.back(follow, add);
        // All texts of the follow screen form the failure message, so a miss shows what the list
        // held instead.
        assertNotNull(Screens.texts(follow).toString(), Screens.text(follow, "小米"));
        // the user has no fans: the empty fans screen keeps its bar
        AppDriver.tap(main.findViewById(R.id.fans));
        Activity fans = AppDriver.follow(main);
        AppDriver.tap(fans.findViewById(R.id.back_img));
        // Checking isFinishing is enough because the back arrow only has to call finish; the
        // screen is not destroyed yet.
        assertTrue(fans.isFinishing());
    }

    @Test
    public void myFansAreListed() throws Exception {
        // User 183 is a seeded user who already has exactly one fan, user 182.
        Screens.logIn("13800000183");
        Activity main = openSelf();
        // 小米 follows 溪客
        assertEquals("粉丝 1", ((TextView) main.findViewById(R.id.fans)).getText().toString());
        AppDriver.tap(main.findViewById(R.id.fans));
        Activity fans = AppDriver.follow(main);

        assertEquals(FansActivity.class, fans.getClass());
        assertNotNull(Screens.text(fans, "小米"));
        // The expert badge is hidden for a plain user's row.
        assertEquals(View.GONE, Screens.row(Screens.text(fans, "小米")).findViewById(R.id.img_daren).getVisibility());
        // following a fan back, then leaving it again
        AppDriver.tap(Screens.row(Screens.text(fans, "小米")).findViewById(R.id.follow));
        AppDriver.idle();
        // Tapping follow on a fan's row writes a collections row from 183 to 182. The second tap
        // on the same button then removes it, so find returns null.
        assertEquals("182", mStore.find("collections", "userid", "183").get("objectid").getAsString());
        AppDriver.tap(Screens.row(Screens.text(fans, "小米")).findViewById(R.id.follow));
        AppDriver.idle();
        assertNull(mStore.find("collections", "userid", "183"));
        AppDriver.tap(fans.findViewById(R.id.back_img));
        assertTrue(fans.isFinishing());
    }
}
