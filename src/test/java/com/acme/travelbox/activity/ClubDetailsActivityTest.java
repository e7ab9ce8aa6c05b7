/*
 * Tests a club's detail screen as it is reached from the club list. openClub moves the main
 * screen's bottom tab and pager to the list, taps the club's row, closes the main screen and
 * launches the captured intent on its own. Each test creates and logs in its own user, so the rows
 * it writes to the store can be found by that user's id. The tests cover the club's tabs, notices
 * and members, collecting it, joining and quitting, applying with a note, and commenting,
 * including an empty comment that is refused.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.ScreenText;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.controller.ClubListAdapter;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubDetailsActivityTest {

    /**
     * The store is read after each action to confirm what reached the server.
     */
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mStore = AppDriver.server().getStore();
        // Clearing UserInfo starts each test logged out before it logs in its own user.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The club as the Daren tab's club list opens it (the tab left behind). */
    static Activity openClub(String name) throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(3);
        AppDriver.idle();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        AppDriver.idle();
        AppDriver.tap(clubRow(main, name));
        // The row's tap only records the intent on the main screen's shadow. The club screen is
        // then launched from that intent after the main screen is closed.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AppDriver.close();
        return AppDriver.launch(intent);
    }

    /** The row of the club list that names the club, the list scrolled to it row by row as a user scrolls. */
    private static View clubRow(Activity main, String name) {
        List<ListView> lists = new ArrayList<>();
        AppDriver.collect(main.getWindow().getDecorView(), ListView.class, lists);
        // A list is searched only when it is shown and its adapter, unwrapped from a
        // HeaderViewListAdapter if headers or footers wrap it, is a ClubListAdapter. The index
        // runs from after the headers to before the footers.
        for (ListView list : lists) {
            ListAdapter adapter = list.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            int end = list.getCount() - list.getFooterViewsCount();
            for (int i = list.getHeaderViewsCount(); adapter instanceof ClubListAdapter && list.isShown() && i < end; i++) {
                View row = AppDriver.row(list, i);
                List<TextView> texts = new ArrayList<>();
                AppDriver.collect(row, TextView.class, texts);
                for (TextView text : texts) {
                    // The name must equal a text view's whole text.
                    if (name.equals(text.getText().toString())) {
                        return row;
                    }
                }
            }
        }
        // No visible club list has a row with this exact name.
        throw new AssertionError("no club " + name);
    }

    private static void tab(Activity club, int position) {
        ((ViewPager) club.findViewById(R.id.club_detail_viewPager)).setCurrentItem(position, false);
        AppDriver.idle();
    }

    @Test
    public void showsAClubsTabsNoticesAndMembersAndCollectsIt() throws Exception {
        Screens.newUser(mStore, "3501", "俱乐部访客");
        Screens.logIn("13900003501");
        Activity club = openClub("湖畔户外");

        assertEquals("湖畔户外", ((TextView) club.findViewById(R.id.title)).getText().toString());
        assertNotNull(Screens.text(club, "湖畔户外成立于2010年，专注千岛湖周边户外活动。"));
        tab(club, 1);
        // An activity in the club's second tab opens ActivityDetailActivity.
        assertEquals(ActivityDetailActivity.class, ScreenText.click(club, "千岛湖骑行两日").getClass());
        tab(club, 2);
        assertNotNull(Screens.text(club, "领队很专业，路线安排合理"));

        AppDriver.tap(club.findViewById(R.id.club_announcement));
        Activity notices = AppDriver.follow(club);
        assertEquals(ClubAnnouncementActivity.class, notices.getClass());
        assertNotNull(Screens.text(notices, "本周六千岛湖骑行报名开始"));
        AppDriver.tap(club.findViewById(R.id.club_member_count_text));
        Activity members = AppDriver.follow(club);
        assertEquals(ClubMembersActivity.class, members.getClass());
        assertNotNull(Screens.text(members, "阿山"));
        AppDriver.tap(members.findViewById(R.id.back_btn));
        assertTrue(members.isFinishing());

        AppDriver.tap(club.findViewById(R.id.club_more));
        // The favourite item sits in the popup that club_more opens. idle lets its request reach
        // the store before the collection row is read.
        AppDriver.tap(Screens.popup().findViewById(R.id.favor_club));
        AppDriver.idle();
        JsonObject collected = mStore.find("collections", "userid", "3501");
        assertEquals("2", collected.get("type").getAsString());
        assertEquals("1", collected.get("objectid").getAsString());
    }

    @Test
    public void anOrdinaryMemberShowsNoExpertMark() throws Exception {
        Screens.newUser(mStore, "3502", "成员访客");
        Screens.logIn("13900003502");
        Activity club = openClub("海风旅行");
        AppDriver.tap(club.findViewById(R.id.club_member_count_text));
        Activity members = AppDriver.follow(club);

        // 小米 is no expert (the server sends an empty expertid): the avatar has no expert mark
        View member = (View) Screens.text(members, "小米").getParent();
        assertFalse(member.findViewById(R.id.master_logo).isShown());
    }

    @Test
    public void joinsAClubAndQuitsIt() throws Exception {
        Screens.newUser(mStore, "3601", "入会者");
        Screens.logIn("13900003601");
        Activity club = openClub("海风旅行");
        // The same view joins and quits; its text switches between the two strings after each
        // request.
        TextView join = (TextView) club.findViewById(R.id.join_club);

        AppDriver.tap(join);
        AppDriver.idle();
        assertNotNull(mStore.find("members", "userid", "3601"));
        assertEquals(club.getString(R.string.quit_club), join.getText().toString());

        AppDriver.tap(join);
        // Quitting asks first, and the dialog's button with the platform's ok text confirms it.
        AppDriver.tap(Screens.text(Screens.dialog(), club.getString(android.R.string.ok)));
        AppDriver.idle();
        assertNull(mStore.find("members", "userid", "3601"));
        assertEquals(club.getString(R.string.join_club), join.getText().toString());
    }

    @Test
    public void aClubThatVerifiesGetsTheApplicationWithItsNote() throws Exception {
        Screens.newUser(mStore, "3602", "申请者");
        Screens.logIn("13900003602");
        Activity club = openClub("山野俱乐部");

        AppDriver.tap(club.findViewById(R.id.join_club));
        AppDriver.idle();
        // The application form is the DialogFragment tagged EditNameDialog; its AlertDialog holds
        // the note field.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) club).getSupportFragmentManager()
                .findFragmentByTag("EditNameDialog")).getDialog();
        Screens.collectFirst(dialog.getWindow().getDecorView(), EditText.class).setText("走过十条古道");
        AppDriver.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AppDriver.idle();

        JsonObject application = mStore.find("applications", "userid", "3602");
        assertEquals("走过十条古道", application.get("useraskcontent").getAsString());
        // This club records an application rather than adding the user to its members.
        assertNull(mStore.find("members", "userid", "3602"));
    }

    @Test
    public void aCommentOnAClubIsListed() throws Exception {
        Screens.newUser(mStore, "3701", "点评人");
        Screens.logIn("13900003701");
        Activity club = openClub("海风旅行");
        AppDriver.tap(club.findViewById(R.id.comment));
        Activity post = Screens.open(club);
        assertEquals(EditPost.class, post.getClass());

        // Tapping iv4 gives the comment the point 4 that the store then holds.
        AppDriver.tap(post.findViewById(R.id.iv4));
        ((EditText) post.findViewById(R.id.comment_body)).setText("海鲜新鲜，行程轻松");
        AppDriver.tap(post.findViewById(R.id.submit_post));
        AppDriver.idle();

        JsonObject comment = mStore.find("clubcomments", "userid", "3701");
        assertEquals("海鲜新鲜，行程轻松", comment.get("commenttext").getAsString());
        assertEquals("4", comment.get("point").getAsString());
        // Going back to the club and opening its third tab shows the new comment listed there.
        Screens.back(club, post);
        tab(club, 2);
        assertNotNull(Screens.text(club, "海鲜新鲜，行程轻松"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Screens.newUser(mStore, "3702", "无言者");
        Screens.logIn("13900003702");
        Activity club = openClub("海风旅行");
        AppDriver.tap(club.findViewById(R.id.comment));
        Activity post = Screens.open(club);

        // A rating is chosen but no text is typed, so the refusal comes from the empty body.
        AppDriver.tap(post.findViewById(R.id.iv5));
        AppDriver.tap(post.findViewById(R.id.submit_post));
        AppDriver.idle();

        assertEquals(post.getString(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(mStore.find("clubcomments", "userid", "3702"));
        Screens.back(club, post);
    }
}
