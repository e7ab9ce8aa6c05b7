/*
 * Robolectric tests that walk the travel note lists opened from the footprint screen: short
 * videos, strategies, and photo notes with their follow tab. Each test logs in a fresh user, taps
 * a category label on the footprint screen, and checks both what the list shows and the rows the
 * fake server's store holds after a tap. Some tests add rows to the store before logging in so the
 * lists load them. Every test leaves its screens to the shared AppDriver.close teardown.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.fragment.FootPrintFragmentNewTest;
import com.acme.travelbox.server.Store;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelNoteActivityTest {

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * Reads the screen's title_text view as a string; a screen without that view throws instead of
     * returning empty.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void theVideoListShowsVideosOnlyAndOpensOne() throws Exception {
        // The first argument is the new user's id; "741" is the userid that the follow row is
        // looked up by below.
        ScreenText.logInNewUser("741", "看视频");
        Activity videos = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "短视频");

        assertEquals("短视频", title(videos));
        // One seeded entry must be absent from this list and another present, so the list is
        // filtered rather than showing every note.
        assertFalse(ScreenText.has(videos, "西湖边的早晨"));
        assertTrue(ScreenText.has(videos, "骑行千岛湖"));
        // the row's follow button follows the video's author
        AppDriver.tap(Screens.row(ScreenText.find(videos, "骑行千岛湖")).findViewById(R.id.follow));
        // Lets the follow request finish before the store is read; without it the collections row
        // may not exist yet.
        AppDriver.idle();
        // The collections row for viewer 741 carries "102" as its objectid, the id of the video's
        // author.
        assertEquals("102", AppDriver.server().getStore().find("collections", "userid", "741").get("objectid").getAsString());
        Activity detail = ScreenText.tap(videos, "骑行千岛湖");
        // Both lists open TravelsDetailActivity; the videos case and the strategies case below are
        // told apart only by the detail title.
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("短视频详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theStrategyListOpensAStrategy() throws Exception {
        ScreenText.logInNewUser("742", "看攻略");
        Activity strategies = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "游记攻略");

        assertEquals("游记攻略", title(strategies));
        assertTrue(ScreenText.has(strategies, "杭州三日攻略"));
        Activity detail = ScreenText.tap(strategies, "杭州三日攻略");
        assertTrue(detail instanceof TravelsDetailActivity);
        assertEquals("攻略详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // the body is the H5 page the server names, in the list's first row; the rows under it show
        // the strategy's counts
        ScreenText.frame();
        RecyclerView rows = ((PullToRefreshRecyclerView) detail.findViewById(R.id.content_container)).getRefreshableView();
        String body = shadowOf((WebView) rows.getChildAt(0)).getLastLoadedUrl();
        // The URL is passed as the failure message, and only the path and id are checked, so any
        // host passes.
        assertTrue(body, body.endsWith("/h5/strategy?id=3"));
        TextView comments = (TextView) detail.findViewById(R.id.comment_num);
        // The null check comes first so a missing view fails the assertion rather than throwing on
        // isShown.
        assertTrue(comments != null && comments.isShown());
        assertEquals("0", comments.getText().toString());
    }

    @Test
    public void anAuthorFollowedFromARowIsListedInTheFollowTab() throws Exception {
        // the newest photo note, by an author of the test's own
        Store store = AppDriver.server().getStore();
        Screens.newUser(store, "7431", "江边客");
        // deepCopy takes every field of seeded note 1 without changing that row; only the id,
        // author and text are overridden below.
        JsonObject note = store.find("notes", "travelnoteid", "1").deepCopy();
        note.addProperty("travelnoteid", "7431");
        note.addProperty("userid", "7431");
        note.addProperty("notecomment", "钱塘江的潮");
        // The copied note reuses the new user's id "7431" as its own id.
        store.rows("notes").add(note);
        ScreenText.logInNewUser("743", "关注作者");
        Activity notes = ScreenText.tap(FootPrintFragmentNewTest.openFootprint(), "图片游记");
        // 江边客 is no expert: his row has no expert mark
        assertFalse(Screens.row(ScreenText.find(notes, "钱塘江的潮")).findViewById(R.id.master_logo).isShown());
        AppDriver.tap(Screens.row(ScreenText.find(notes, "钱塘江的潮")).findViewById(R.id.follow));
        AppDriver.idle();

        AppDriver.tap(ScreenText.find(notes, "关注"));
        AppDriver.idle();
        // the tab scrolls the pager to its page as the screen draws
        Screens.wait(1000);
        // Drawing the whole window into a 360x640 bitmap forces the draw pass during which the tab
        // moves the pager.
        notes.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        ViewPager pager = (ViewPager) notes.findViewById(R.id.viewpager);
        // Page index 2 is the follow tab, the one tapped above.
        assertEquals(2, pager.getCurrentItem());
        // The page's fragment comes from the adapter for index 2, and its view is searched
        // directly.
        View followed = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertNotNull(ScreenText.find(followed, "钱塘江的潮"));
        // a search on the tab (a picked tab opens the search bar) that finds nothing, then 返回: the
        // tab lists him again
        ((TextView) notes.findViewById(R.id.title_search_text)).setText("火星");
        AppDriver.tap(notes.findViewById(R.id.start_search));
        AppDriver.idle();
        // The search for 火星 matches no note, so the row is gone from the tab.
        assertNull(ScreenText.find(followed, "钱塘江的潮"));
        AppDriver.tap(notes.findViewById(R.id.back_img));
        AppDriver.idle();
        assertNotNull(ScreenText.find(followed, "钱塘江的潮"));
        // the reloaded row knows he is followed: its button unfollows him
        AppDriver.tap(Screens.row(ScreenText.find(followed, "钱塘江的潮")).findViewById(R.id.follow));
        AppDriver.idle();
        // After the unfollow, viewer 743 has no collections row left.
        assertNull(store.find("collections", "userid", "743"));
    }
}
