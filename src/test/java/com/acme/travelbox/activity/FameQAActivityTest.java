/*
 * Robolectric tests of the message board on an expert's homepage, the third page of its pager. A
 * visitor's message goes in through the add button and the input popup, and an empty one is
 * refused with a toast. The expert replies to or deletes a message through the row's popup and a
 * confirm dialog. Each test checks the boards rows in the Store and the text on the page.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.Screens;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.server.Store;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FameQAActivityTest {

    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mStore = AppDriver.server().getStore();
        // Starts each test logged out; each test logs in the account it needs.
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** Types a text in the input box that pops up and sends it. */
    private static void send(String text) {
        ((EditText) Screens.popup().findViewById(R.id.consultation_edit)).setText(text);
        // Both steps use the latest popup, so the caller must have opened the input box first.
        AppDriver.tap(Screens.popup().findViewById(R.id.send));
        AppDriver.idle();
    }

    @Test
    public void aVisitorLeavesAMessageOnAnExpertsBoard() throws Exception {
        Screens.newUser(mStore, "3201", "问路人");
        Screens.logIn("13900003201");
        Activity fame = FameActivityTest.openFromDarenTab("林间");
        ((ViewPager) fame.findViewById(R.id.club_detail_viewPager)).setCurrentItem(2, false);
        // Waits before tapping, giving the switched page time to show its board.
        Screens.wait(300);

        AppDriver.tap(fame.findViewById(R.id.add_comment_btn));
        send("周末还带队吗？");

        // The message row is found by the sender's id; ownerid must be the id of the expert whose
        // page was opened.
        JsonObject message = mStore.find("boards", "quserid", "3201");
        assertEquals("180", message.get("ownerid").getAsString());
        assertEquals("周末还带队吗？", message.get("question").getAsString());
        assertNotNull(Screens.text(fame, "周末还带队吗？"));
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        Screens.newUser(mStore, "3202", "沉默者");
        Screens.logIn("13900003202");
        Activity fame = FameActivityTest.openFromDarenTab("林间");
        ((ViewPager) fame.findViewById(R.id.club_detail_viewPager)).setCurrentItem(2, false);
        Screens.wait(300);

        AppDriver.tap(fame.findViewById(R.id.add_comment_btn));
        send("");

        assertEquals(fame.getString(R.string.question_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertNull(mStore.find("boards", "quserid", "3202"));
    }

    @Test
    public void theExpertRepliesToAMessageAndDeletesOne() throws Exception {
        // Logs in as the expert, whose own homepage is reached through tab 4 and its 我的主页 item.
        Screens.logIn("13800000183");
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        ((FragmentTabHost) main.findViewById(R.id.bottom_tabHost)).setCurrentTab(4);
        AppDriver.idle();
        Screens.clickItem(Screens.text(main, "我的主页"));
        Activity fame = AppDriver.follow(main);
        assertEquals(FameActivity.class, fame.getClass());
        ((ViewPager) fame.findViewById(R.id.club_detail_viewPager)).setCurrentItem(2, false);
        Screens.wait(300);
        Activity board = fame;

        // Tapping the row opens a popup; its reply button then opens the input box that send
        // fills.
        AppDriver.tap(Screens.row(Screens.text(board, "溯溪要带什么装备？")));
        AppDriver.tap(Screens.popup().findViewById(R.id.reply));
        AppDriver.idle();
        send("溯溪鞋和头盔");
        // The reply is stored as the answer of the existing row with id 2, the message tapped.
        assertEquals("溯溪鞋和头盔", mStore.find("boards", "id", "2").get("answer").getAsString());
        assertNotNull(Screens.text(board, "溯溪鞋和头盔"));

        AppDriver.tap(Screens.row(Screens.text(board, "溯溪要带什么装备？")));
        AppDriver.tap(Screens.popup().findViewById(R.id.delete));
        // Deleting asks first; only the dialog's OK removes the row.
        AppDriver.tap(Screens.dialog().findViewById(R.id.btn_ok));
        AppDriver.idle();
        assertNull(mStore.find("boards", "id", "2"));
        assertNull(Screens.text(board, "溯溪要带什么装备？"));
    }
}
