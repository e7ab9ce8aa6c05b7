package com.acme.travelbox.activity;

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
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FameActivityTest {

    private Store mStore;

    @Before
    public void logIn() throws Exception {
        mStore = AppDriver.server().getStore();
        UserInfo.clear();
        Screens.newUser(mStore, "3101", "古道行者");
        Screens.logIn("13900003101");
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The expert's homepage as the Daren tab's row opens it, the expert searched by name (the tab left behind). */
    static Activity openFromDarenTab(String name) throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(3);
        AppDriver.idle();
        // found through the tab's search box, which its search button opens
        AppDriver.tap(main.findViewById(R.id.topic_search_btn));
        ((EditText) main.findViewById(R.id.title_search_text)).setText(name);
        AppDriver.tap(main.findViewById(R.id.start_search));
        AppDriver.idle();
        AppDriver.tap(Screens.row(Screens.text(main, name)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        AppDriver.close();
        return AppDriver.launch(intent);
    }

    @Test
    public void showsTheHomepageAndFollowsLikesAndListsFans() throws Exception {
        Activity fame = openFromDarenTab("林间");

        assertEquals("林间", ((TextView) fame.findViewById(R.id.fame_nickname)).getText().toString());
        List<String> shown = Screens.texts(fame);
        assertTrue(shown.toString(), shown.contains("溪水叮咚，秋色正好"));
        // a like on a moment
        AppDriver.tap(Screens.row(Screens.text(fame, "溪水叮咚，秋色正好")).findViewById(R.id.favor_container));
        AppDriver.idle();
        assertEquals("1802", mStore.find("likes", "userid", "3101").get("objectid").getAsString());
        assertEquals("1", ((TextView) Screens.row(Screens.text(fame, "溪水叮咚，秋色正好")).findViewById(R.id.favor_num)).getText().toString());

        // follow: the fan count goes up, and the fans list shows the new fan
        String before = ((TextView) fame.findViewById(R.id.fame_fans_num)).getText().toString();
        AppDriver.tap(fame.findViewById(R.id.tv_fllow));
        AppDriver.idle();
        assertEquals("180", mStore.find("collections", "userid", "3101").get("objectid").getAsString());
        // its picture reads 已关注 now; no fixed 关注 lies over it
        assertEquals("", ((TextView) fame.findViewById(R.id.tv_fllow)).getText().toString());
        String after = ((TextView) fame.findViewById(R.id.fame_fans_num)).getText().toString();
        assertTrue(before + " " + after, !before.equals(after));
        AppDriver.tap(fame.findViewById(R.id.fame_fans_num));
        Activity fans = AppDriver.follow(fame);
        assertEquals(FameFansActivity.class, fans.getClass());
        assertNotNull(Screens.texts(fans).toString(), Screens.text(fans, "古道行者"));
        AppDriver.tap(fans.findViewById(R.id.back_img));
        assertTrue(fans.isFinishing());

        // the intro, and its picture
        ((ViewPager) fame.findViewById(R.id.club_detail_viewPager)).setCurrentItem(1, false);
        AppDriver.idle();
        assertNotNull(Screens.text(fame, "十年徒步领队，走过浙西每一条古道。"));
        // the head picture, large
        AppDriver.tap(fame.findViewById(R.id.fame_icon));
        Activity picture = AppDriver.follow(fame);
        assertEquals(ImageScaleActivity.class, picture.getClass());
        AppDriver.tap(picture.findViewById(R.id.back_img));
        assertTrue(picture.isFinishing());
    }

    /** An expert's own activity is one of the expert's moments, with its days; it opens the activity. */
    @Test
    public void anActivityMomentShowsItsDaysAndOpensTheActivity() throws Exception {
        Activity fame = openFromDarenTab("阿山");
        View moment = Screens.row(Screens.text(fame, "富春江露营"));
        assertEquals("1天", ((TextView) moment.findViewById(R.id.acti_day)).getText().toString());

        AppDriver.tap(moment);
        Activity detail = AppDriver.follow(fame);
        assertEquals(DarenActivityDetailActivity.class, detail.getClass());
        assertEquals("富春江露营", ((TextView) detail.findViewById(R.id.travel_title)).getText().toString());
    }

    /** An expert with no moments: the moments page shows the empty state, not a blank list. */
    @Test
    public void anExpertWithoutMomentsShowsTheEmptyState() throws Exception {
        assertNull(mStore.find("moments", "userid", mStore.find("users", "nickname", "溪客").get("userid").getAsString()));
        Activity fame = openFromDarenTab("溪客");
        AppDriver.idle();

        assertNotNull(Screens.texts(fame).toString(), Screens.text(fame, fame.getString(R.string.empty_text)));
    }

    /** Two experts' pages, one behind the other: each intro shows its own expert only. */
    @Test
    public void aSecondExpertsIntroLeavesTheFirstWithItsOwn() throws Exception {
        Screens.newUser(mStore, "3102", "夜行者").addProperty("introduce", "只走夜路");
        Activity first = AppDriver.launch(JumpDelegateUtil.userDetailPage("180", "18"));
        ((ViewPager) first.findViewById(R.id.club_detail_viewPager)).setCurrentItem(1, false);
        AppDriver.idle();
        Activity second = AppDriver.launch(JumpDelegateUtil.userDetailPage("3102", "31"));
        ((ViewPager) second.findViewById(R.id.club_detail_viewPager)).setCurrentItem(1, false);
        AppDriver.idle();

        assertNotNull(Screens.text(second, "只走夜路"));
        // the first keeps its text and picture, with nothing of the second's added to its list
        assertEquals(2, ((PullToRefreshRecyclerView) first.findViewById(R.id.introduce_list)).getRefreshableView().getAdapter().getItemCount());
    }
}
