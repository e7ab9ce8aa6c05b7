/*
 * Robolectric tests of a user's homepage. One test reaches it from a fans list and follows the
 * user. The other opens two homepages in turn and checks that each keeps its own user. Setup
 * creates and logs in a fresh viewer, whose id later keys the follow row read back from the store.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.HeaderImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UserHomepageActivityTest {

    /**
     * Set in setup; the follow test reads the collections row back from it.
     */
    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        // The viewer's id "3301" is the userid that the follow row is looked up by.
        Screens.newUser(mStore, "3301", "看客");
        Screens.logIn("13900003301");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    @Test
    public void aFansAvatarOpensTheUsersHomepageToFollow() throws Exception {
        Activity fame = FameActivityTest.openFromDarenTab("溪客");
        AppDriver.tap(fame.findViewById(R.id.fame_fans_num));
        Activity fans = AppDriver.follow(fame);
        // The tap goes to the parent of the 小米 label, that is, the fans row that holds it.
        AppDriver.tap(((View) Screens.text(fans, "小米").getParent()));
        Activity user = AppDriver.follow(fans);

        assertEquals(UserHomepageActivity.class, user.getClass());
        assertEquals("小米", ((TextView) user.findViewById(R.id.fame_nickname)).getText().toString());
        assertNotNull(Screens.text(user, "断桥上的日出"));
        // 小米 is no expert: her moment's picture bears no expert mark
        assertFalse(((HeaderImageView) Screens.row(Screens.text(user, "断桥上的日出")).findViewById(R.id.user_icon)).isDaren());
        ((ViewPager) user.findViewById(R.id.club_detail_viewPager)).setCurrentItem(1, false);
        // Moving to page 1 without animation, then waiting, gives the second page time to load
        // before its text is read.
        Screens.wait(300);
        // Every text on the screen is the failure message, so a missing introduction shows what
        // was there.
        assertNotNull(Screens.texts(user).toString(), Screens.text(user, "喜欢拍照"));

        AppDriver.tap(user.findViewById(R.id.tv_fllow));
        AppDriver.idle();
        // The follow is stored under viewer 3301, with 小米's id 182 as its objectid.
        assertEquals("182", mStore.find("collections", "userid", "3301").get("objectid").getAsString());
        // its picture reads 已关注 now; no fixed 关注 lies over it
        assertEquals("", ((TextView) user.findViewById(R.id.tv_fllow)).getText().toString());
    }

    @Test
    public void aSecondHomepageLeavesTheFirstWithItsOwnUser() throws Exception {
        Screens.newUser(mStore, "3302", "前一位");
        Screens.newUser(mStore, "3303", "后一位");
        Activity first = AppDriver.launch(JumpDelegateUtil.userDetailPage("3302", "-1"));
        // Both screens are the same activity class and stay open, so the second launch must not
        // change what the first shows.
        Activity second = AppDriver.launch(JumpDelegateUtil.userDetailPage("3303", "-1"));
        AppDriver.idle();

        assertEquals("后一位", ((TextView) second.findViewById(R.id.fame_nickname)).getText().toString());
        assertEquals("前一位", ((TextView) first.findViewById(R.id.fame_nickname)).getText().toString());
    }
}
